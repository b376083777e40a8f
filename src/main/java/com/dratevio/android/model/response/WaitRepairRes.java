/*
 * Holds one repair order for the clerk: the requester's name, phone and address, a description,
 * coordinates and an int state.
 */
package com.dratevio.android.model.response;

/**
 * A repair order for the clerk. state 0: new. lng and lat are numbers as text.
 */
public class WaitRepairRes {
	private String id;
	/**
	 * Defaults to 0, the new state, when unset; other values are kept unchanged.
	 */
	private int state;
	private String name;
	private String phone;
	private String address;
	private String describe;
	/**
	 * Same coordinate text as in WaitDeleverRes; parse it before use, guarding against null and
	 * empty text.
	 */
	private String lng;
	private String lat;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}
}
