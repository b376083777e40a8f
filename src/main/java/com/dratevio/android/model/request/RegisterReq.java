package com.dratevio.android.model.request;

/**
 * Register or reset a password with the SMS code (verify).
 */
public class RegisterReq {
	private String phone;
	private String pwd;
	private String verify;
	private String paypwd;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public void setPaypwd(String paypwd) {
		this.paypwd = paypwd;
	}
}
