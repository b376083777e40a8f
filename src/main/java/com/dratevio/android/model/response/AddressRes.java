/*
 * Bean with a getter and setter per field, holding one address as text; Serializable lets a whole
 * address be put in an Intent extra or Bundle, and any field added must then be serializable too.
 */
package com.dratevio.android.model.response;

import java.io.Serializable;

/**
 * A delivery address. isDefault is "1" for the default address.
 */
public class AddressRes implements Serializable {
	/**
	 * id is the value AddressaddReq.setId takes to edit this address; it is kept as text and never
	 * parsed here.
	 */
	private String id;
	private String truename;
	private String phone;
	private String address;
	private String address_detail;
	private String house_number;
	private String isDefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public String getHouse_number() {
		return house_number;
	}

	public void setHouse_number(String house_number) {
		this.house_number = house_number;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
