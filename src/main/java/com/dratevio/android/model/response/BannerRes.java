/*
 * Only img_url is kept, as a plain string with no parsing or checking.
 */
package com.dratevio.android.model.response;

/**
 * One home banner picture.
 */
public class BannerRes {
	private String img_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
