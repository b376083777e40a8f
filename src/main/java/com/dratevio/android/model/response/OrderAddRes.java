/*
 * Holds the order number and total returned for a new order, both as text.
 */
package com.dratevio.android.model.response;

/**
 * A new order's number and total.
 */
public class OrderAddRes {
	private String order_number;
	/**
	 * The total stays text; parse it before using it in sums.
	 */
	private String total_price;

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
}
