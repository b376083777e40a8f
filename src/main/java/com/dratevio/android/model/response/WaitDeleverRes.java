/*
 * Holds one delivery order for the clerk. It carries goods and price text, the buyer's name, phone
 * and address parts, a remark, coordinates and an int state. Only state is numeric and every other
 * field stays text, so the coordinates must be parsed before any map use.
 */
package com.dratevio.android.model.response;

/**
 * A delivery order for the clerk. state 1: new, 11: accepted. lng and lat are numbers as text.
 */
public class WaitDeleverRes {
	private String id;
	/**
	 * Defaults to 0 when unset, which is neither of the two listed states; other values are kept
	 * unchanged.
	 */
	private int state;
	private String goods_img;
	private String goods_name;
	private String norms;
	/**
	 * Quantity as text.
	 */
	private String goods_number;
	private String total_price;
	private String truename;
	private String phone;
	/**
	 * The address comes in three pieces, address, house_number and address_detail; none is
	 * combined here.
	 */
	private String address;
	private String house_number;
	private String address_detail;
	private String remark;
	/**
	 * Parse with Double.parseDouble before use; null throws NullPointerException and empty text
	 * throws NumberFormatException, so guard both.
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

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getNorms() {
		return norms;
	}

	public void setNorms(String norms) {
		this.norms = norms;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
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

	public String getHouse_number() {
		return house_number;
	}

	public void setHouse_number(String house_number) {
		this.house_number = house_number;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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
