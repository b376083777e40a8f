package com.dratevio.android.model.response;

/**
 * Address of the payer-signature page.
 */
public class SignRes {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
