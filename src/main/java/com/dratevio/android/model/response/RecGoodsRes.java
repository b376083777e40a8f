/*
 * Holds one listed goods item as five text fields with plain accessors.
 */
package com.dratevio.android.model.response;

/**
 * Goods in a list.
 */
public class RecGoodsRes {
	private String id;
	private String goods_img;
	private String goods_name;
	/**
	 * Price and sales are text, and sorting them as strings puts 10 before 9, so parse them first.
	 */
	private String price;
	private String sales;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}
}
