/*
 * Posted by reflection: page and length are boxed Integers, so they stay null, and unsent, until
 * their int setters are called; setPage(2) posts "2".
 */
package com.dratevio.android.model.request;

/**
 * Paged request for the shops near longitude/latitude.
 */
public class LocationReq {
	private Integer page;
	private Integer length;
	private String longitude;
	private String latitude;

	public void setPage(int page) {
		this.page = page;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
