/*
 * Cart model in two levels: each CartRes is one shop holding a list of GoodInfo rows, and both
 * levels mix server fields with boolean flags the screen flips for selection and editing. Only
 * GoodInfo is Serializable, so single rows can be passed in an Intent or Bundle but a whole shop
 * group cannot.
 */
package com.dratevio.android.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * One shop in the cart with its goods. groupSelected_Default is the screen's own selection
 * state, not sent by the server.
 */
public class CartRes {
	private String shop_name;
	private List<GoodInfo> goods_list;
	/**
	 * A primitive boolean, so a freshly created group starts unselected (false) until the screen
	 * sets it.
	 */
	private boolean groupSelected_Default;

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public List<GoodInfo> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GoodInfo> goods_list) {
		this.goods_list = goods_list;
	}

	public boolean isGroupSelected_Default() {
		return groupSelected_Default;
	}

	public void setGroupSelected_Default(boolean groupSelected_Default) {
		this.groupSelected_Default = groupSelected_Default;
	}

	/**
	 * One cart row; id is the cart row id. The *_Default and select_default flags are the
	 * screen's own selection and edit state.
	 */
	public static class GoodInfo implements Serializable {
		private String id;
		private String goods_img;
		private String goods_name;
		private String goods_price;
		/**
		 * goods_number is an int while goods_price is a String, so a line total such as 3 times
		 * "12.50" needs the price parsed first.
		 */
		private int goods_number;
		private String norms;
		/**
		 * All three flags are primitive booleans defaulting to false, so a new row starts
		 * unselected and not in edit mode.
		 */
		private boolean select_default;
		private boolean childSelected_Default;
		private boolean childEdit_Default;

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

		public String getGoods_price() {
			return goods_price;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public int getGoods_number() {
			return goods_number;
		}

		public void setGoods_number(int goods_number) {
			this.goods_number = goods_number;
		}

		public String getNorms() {
			return norms;
		}

		public void setNorms(String norms) {
			this.norms = norms;
		}

		public boolean isSelect_default() {
			return select_default;
		}

		public void setSelect_default(boolean select_default) {
			this.select_default = select_default;
		}

		public boolean isChildSelected_Default() {
			return childSelected_Default;
		}

		public void setChildSelected_Default(boolean childSelected_Default) {
			this.childSelected_Default = childSelected_Default;
		}

		public boolean isChildEdit_Default() {
			return childEdit_Default;
		}

		public void setChildEdit_Default(boolean childEdit_Default) {
			this.childEdit_Default = childEdit_Default;
		}
	}
}
