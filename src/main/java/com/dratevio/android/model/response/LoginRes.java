package com.dratevio.android.model.response;

/**
 * Login answer. SPUtils.saveObject stores each field under its name ("key" is the session key).
 */
public class LoginRes {
	private String key;
	private String phone;
	private String balance;
	private String integral;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
