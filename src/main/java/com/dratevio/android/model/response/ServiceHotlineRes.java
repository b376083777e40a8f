/*
 * Holds the service hotline and email as text with plain accessors; neither is checked for format.
 */
package com.dratevio.android.model.response;

/**
 * The platform's hotline and email.
 */
public class ServiceHotlineRes {
	private String hotline;
	private String email;

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
