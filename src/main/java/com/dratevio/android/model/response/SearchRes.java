/*
 * Holds one search-result shop as seven text fields with plain accessors. It implements
 * Serializable, so an instance can be put in an Intent extra or a Bundle. Because every field is a
 * String, the whole object serializes without extra work.
 */
package com.dratevio.android.model.response;

import java.io.Serializable;

/**
 * A shop in the search list.
 */
public class SearchRes implements Serializable {
	private String id;
	private String shop_img;
	private String shop_name;
	private String shop_info;
	private String address;
	/**
	 * Distance as text, spelled as in HomeProductRes.
	 */
	private String distance;
	private String comment_lv;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShop_img() {
		return shop_img;
	}

	public void setShop_img(String shop_img) {
		this.shop_img = shop_img;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_info() {
		return shop_info;
	}

	public void setShop_info(String shop_info) {
		this.shop_info = shop_info;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getComment_lv() {
		return comment_lv;
	}

	public void setComment_lv(String comment_lv) {
		this.comment_lv = comment_lv;
	}
}
