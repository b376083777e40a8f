/*
 * Each field is posted under its own name when non-null, so an unset field is omitted rather than
 * sent empty.
 */
package com.dratevio.android.model.request;

/**
 * Login: type "1" user, "2" clerk.
 */
public class LoginReq {
	private String phone;
	private String pwd;
	private String type;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setType(String type) {
		this.type = type;
	}
}
