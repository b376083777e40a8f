/*
 * One request class serves several submit endpoints: the caller sets only the fields a given
 * endpoint reads, and OkHttpUtils.post turns each non-null one into a form field of the same name.
 * There are only setters, so the values are read back by reflection alone.
 */
package com.dratevio.android.model.request;

/**
 * Order and repair submissions. Only the fields that are set are sent.
 */
public class SubmitReq {
	private String key;
	private String type;
	private String id;
	private String shop_id;
	private String goods_id;
	private String norms_id;
	/**
	 * number and goods_number are separate form fields; both are text, and each is posted only if
	 * set, so setting one does not fill the other.
	 */
	private String number;
	private String goods_number;
	private String gas_type;
	private String buy_type;
	/**
	 * invoice and invoice_title travel independently; nothing here ties the title to the invoice
	 * flag.
	 */
	private String invoice;
	private String invoice_title;
	private String remark;
	private String address_id;
	private String send_time;
	private String name;
	private String phone;
	private String address;
	private String describe;
	/**
	 * img is a String, so it holds only text; a file body needs OkHttpUtils.uploadimg with a
	 * caller-built RequestBody.
	 */
	private String img;

	public void setKey(String key) {
		this.key = key;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setNorms_id(String norms_id) {
		this.norms_id = norms_id;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public void setGas_type(String gas_type) {
		this.gas_type = gas_type;
	}

	public void setBuy_type(String buy_type) {
		this.buy_type = buy_type;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
