/*
 * Holds one order row: ids, shop and goods text, a quantity, a total and an int state. Only state
 * is a number, so screens can branch on it directly; every other field stays text.
 */
package com.dratevio.android.model.response;

/**
 * An order of the user. state: 0 to pay, 1 to deliver, 2 to receive, 3 to rate, 4 done.
 */
public class OrderRes {
	private String id;
	private String order_number;
	/**
	 * Type is text and independent of state; its values are not checked here.
	 */
	private String type;
	/**
	 * Defaults to 0, the to-pay state, when unset; values outside 0 to 4 are kept unchanged.
	 */
	private int state;
	private String shop_name;
	private String goods_img;
	private String goods_name;
	private String norms;
	/**
	 * Quantity as text; for a line total, parse it and multiply with DoubleJDUtils.mul, so 2 and
	 * 19.9 give 39.8.
	 */
	private String goods_number;
	private String total_price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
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
}
