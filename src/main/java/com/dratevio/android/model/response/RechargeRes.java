/*
 * Holds the order number of a new top-up, as text, with a plain getter and setter.
 */
package com.dratevio.android.model.response;

/**
 * A new top-up order.
 */
public class RechargeRes {
	private String order_number;

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
}
