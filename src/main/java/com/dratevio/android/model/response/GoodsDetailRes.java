/*
 * Holds a goods detail answer whose three parts arrive as JSON strings, one object and two arrays.
 * Callers decode goods into Goods, norms_list into a list of Norms and comment_list into a list of
 * Comment, and the nested types are independent holders. Norms also carries two fields that
 * default to false and 0 until the screen sets them.
 */
package com.dratevio.android.model.response;

/**
 * Goods detail. goods (an object), norms_list and comment_list (arrays) hold JSON text, parsed
 * again into Goods, Norms and Comment.
 */
public class GoodsDetailRes {
	/**
	 * Raw JSON object text for Goods; nothing here decodes it.
	 */
	private String goods;
	private String norms_list;
	private String comment_list;

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getNorms_list() {
		return norms_list;
	}

	public void setNorms_list(String norms_list) {
		this.norms_list = norms_list;
	}

	public String getComment_list() {
		return comment_list;
	}

	public void setComment_list(String comment_list) {
		this.comment_list = comment_list;
	}

	/**
	 * The goods itself.
	 */
	public static class Goods {
		private String goods_img;
		private String goods_name;
		/**
		 * Price as text; parse it before arithmetic, for example before passing it to
		 * DoubleJDUtils.mul.
		 */
		private String price;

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
	}

	/**
	 * A spec with its price. selectDefault and nameLength are the screen's own state.
	 */
	public static class Norms {
		private String id;
		private String norms;
		private String goods_price;
		/**
		 * Defaults to false, so no spec is marked until the screen sets one.
		 */
		private boolean selectDefault;
		/**
		 * Defaults to 0 until the screen sets it.
		 */
		private int nameLength;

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

		public boolean isSelectDefault() {
			return selectDefault;
		}

		public void setSelectDefault(boolean selectDefault) {
			this.selectDefault = selectDefault;
		}

		public int getNameLength() {
			return nameLength;
		}

		public void setNameLength(int nameLength) {
			this.nameLength = nameLength;
		}
	}

	/**
	 * A buyer's comment on the goods.
	 */
	public static class Comment {
		private String nickname;
		private String head_img;
		private String comment;
		/**
		 * Rating kept as text.
		 */
		private String comment_lv;
		/**
		 * Time as text; its format is not checked here.
		 */
		private String create_time;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getHead_img() {
			return head_img;
		}

		public void setHead_img(String head_img) {
			this.head_img = head_img;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getComment_lv() {
			return comment_lv;
		}

		public void setComment_lv(String comment_lv) {
			this.comment_lv = comment_lv;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
	}
}
