/*
 * OkHttpUtils.post reads these fields by reflection, so each field name is the form field name the
 * server sees and renaming one changes the request; the class has setters only.
 */
package com.dratevio.android.model.request;

/**
 * Paged list request: page counts from 1, length is the page size. Only the fields that are set
 * are sent.
 */
public class PageReq {
	/**
	 * Boxed so that a request that never calls setPage or setLength leaves them null and unsent;
	 * setPage(1) with setLength(10) posts page=1 and length=10 through String.valueOf.
	 */
	private Integer page;
	private Integer length;
	private String key;
	private String state;
	private String integral;
	private String isCOD;
	private String shop_name;
	private String goods_name;
	private String longitude;
	private String latitude;
	private String id;
	private String category;
	private String bySales;
	/**
	 * Strings, so the price bounds go out exactly as the caller formats them; no range check is
	 * made here.
	 */
	private String min_price;
	private String max_price;

	public void setPage(int page) {
		this.page = page;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setIsCOD(String isCOD) {
		this.isCOD = isCOD;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setBySales(String bySales) {
		this.bySales = bySales;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}
}
