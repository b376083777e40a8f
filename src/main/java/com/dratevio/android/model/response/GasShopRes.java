/*
 * Holds a gas shop answer in which the shop and its spec list arrive as JSON strings beside four
 * fee strings. Callers read shop_detail or norms_list and decode them into the nested Shopdetail
 * and Norms types. Those nested types are plain holders with no link back to the outer object. No
 * field is parsed, validated or combined here.
 */
package com.dratevio.android.model.response;

/**
 * A gas shop with its fees. shop_detail (an object) and norms_list (an array) hold JSON text,
 * parsed again into Shopdetail and Norms.
 */
public class GasShopRes {
	/**
	 * Raw JSON object text, not a Shopdetail; nothing in this class decodes it.
	 */
	private String shop_detail;
	/**
	 * All four fees stay as text, so any sum, for example a price plus freight, must parse each
	 * one first and cope with null.
	 */
	private String scrap_price;
	private String bottle_price;
	private String annual_price;
	private String freight;
	/**
	 * Raw JSON array text; each element has the fields of Norms.
	 */
	private String norms_list;

	public String getShop_detail() {
		return shop_detail;
	}

	public void setShop_detail(String shop_detail) {
		this.shop_detail = shop_detail;
	}

	public String getScrap_price() {
		return scrap_price;
	}

	public void setScrap_price(String scrap_price) {
		this.scrap_price = scrap_price;
	}

	public String getBottle_price() {
		return bottle_price;
	}

	public void setBottle_price(String bottle_price) {
		this.bottle_price = bottle_price;
	}

	public String getAnnual_price() {
		return annual_price;
	}

	public void setAnnual_price(String annual_price) {
		this.annual_price = annual_price;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getNorms_list() {
		return norms_list;
	}

	public void setNorms_list(String norms_list) {
		this.norms_list = norms_list;
	}

	/**
	 * The shop itself. distence is the distance text.
	 */
	public static class Shopdetail {
		private String id;
		private String shop_img;
		private String shop_name;
		private String shop_info;
		private String address;
		/**
		 * Distance arrives as text, so no unit or rounding is applied here; note the spelling
		 * distence, unlike distance in HomeProductRes and SearchRes.
		 */
		private String distence;
		/**
		 * Rating kept as text, not a number.
		 */
		private String comment_lv;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getShop_img() {
			return shop_img;
		}

		public void setShop_img(String shop_img) {
			this.shop_img = shop_img;
		}

		public String getShop_name() {
			return shop_name;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}

		public String getShop_info() {
			return shop_info;
		}

		public void setShop_info(String shop_info) {
			this.shop_info = shop_info;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getDistence() {
			return distence;
		}

		public void setDistence(String distence) {
			this.distence = distence;
		}

		public String getComment_lv() {
			return comment_lv;
		}

		public void setComment_lv(String comment_lv) {
			this.comment_lv = comment_lv;
		}
	}

	/**
	 * A gas bottle spec with its price.
	 */
	public static class Norms {
		private String id;
		private String norms;
		/**
		 * Price per spec as text; the shop-level fees are on the outer object, not here.
		 */
		private String goods_price;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNorms() {
			return norms;
		}

		public void setNorms(String norms) {
			this.norms = norms;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}
	}
}
