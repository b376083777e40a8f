/*
 * Holds the user's profile as eight text fields with plain accessors; nothing is validated or
 * converted.
 */
package com.dratevio.android.model.response;

/**
 * The user's profile. SPUtils.saveObject stores each field under its name.
 */
public class UserinfoRes {
	private String phone;
	private String nickname;
	private String head_img;
	/**
	 * Sex and age stay text, so any code that maps them to choices must handle null and unexpected
	 * values.
	 */
	private String sex;
	private String area;
	private String age;
	/**
	 * Balance and points are text; parse them before arithmetic, using DoubleJDUtils for exact
	 * decimal sums.
	 */
	private String balance;
	private String integral;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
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
