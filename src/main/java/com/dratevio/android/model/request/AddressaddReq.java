/*
 * Form body for OkHttpUtils.post: each non-null field goes out under its own name, so unset fields
 * are simply left off the request.
 */
package com.dratevio.android.model.request;

/**
 * Adds or edits an address (id set when editing). Field names match AddressRes.
 */
public class AddressaddReq {
	private String key;
	/**
	 * Null keeps the id form field off the request entirely; posting the id from an AddressRes
	 * targets that address.
	 */
	private String id;
	private String truename;
	private String phone;
	private String address;
	private String address_detail;
	private String house_number;
	private String isDefault;

	public void setKey(String key) {
		this.key = key;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public void setHouse_number(String house_number) {
		this.house_number = house_number;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
