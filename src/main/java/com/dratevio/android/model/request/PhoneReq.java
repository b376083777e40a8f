/*
 * Form body shared by many calls: a caller fills just the fields one endpoint needs, and
 * OkHttpUtils.post skips the rest because they are null. Field names are the wire names, so
 * renaming any field changes the request. The class has no getters; its values are read back only
 * by reflection in post.
 */
package com.dratevio.android.model.request;

/**
 * General request: only the fields that are set are sent, each as a form field named like
 * the field.
 */
public class PhoneReq {
	/**
	 * Session key as returned by BaseActivity.getKey(); an empty string is still non-null and so
	 * is posted as an empty key field.
	 */
	private String key;
	private String phone;
	private String id;
	/**
	 * type, state and the other flag-like fields carry whatever code the caller sets; this class
	 * does not restrict their values.
	 */
	private String type;
	private String state;
	private String order_number;
	private String total_price;
	private String paypwd;
	/**
	 * Coordinates are kept as text and sent unchanged, since String.valueOf returns a String as it
	 * is, so any formatting must be done by the caller.
	 */
	private String longitude;
	private String latitude;
	private String isNearest;
	private String province;
	private String city;
	private String ifForget;
	private String isJoin;
	private String verify;
	private String idea;
	/**
	 * Old and new values travel in the same request, but each is its own field: setting only one
	 * of a pair posts only that one.
	 */
	private String old_pwd;
	private String new_pwd;
	private String old_paypwd;
	private String new_paypwd;
	private String sex;
	private String nickname;
	private String area;
	private String age;
	private String comment;
	private String comment_lv;
	private String drawback_reson;
	private String value;
	private String isCash;
	/**
	 * Every field from here to item_mileage is plain text too; a price or image name set to "" is
	 * posted, unlike one left null.
	 */
	private String repair_price;
	private String is_normal;
	private String abnormal_detail;
	private String abnormal_img;
	private String item_repair;
	private String item_gas;
	private String item_mileage;
	/**
	 * start_time and end_time are sent only when set, so a caller can post one bound without the
	 * other.
	 */
	private String start_time;
	private String end_time;
	private String goods_id;
	private String norms_id;
	/**
	 * number is a String here, unlike CartRes.GoodInfo.goods_number, so a count must be turned
	 * into text before setNumber.
	 */
	private String number;

	public void setKey(String key) {
		this.key = key;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public void setPaypwd(String paypwd) {
		this.paypwd = paypwd;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setIsNearest(String isNearest) {
		this.isNearest = isNearest;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setIfForget(String ifForget) {
		this.ifForget = ifForget;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public void setIdea(String idea) {
		this.idea = idea;
	}

	public void setOld_pwd(String old_pwd) {
		this.old_pwd = old_pwd;
	}

	public void setNew_pwd(String new_pwd) {
		this.new_pwd = new_pwd;
	}

	public void setOld_paypwd(String old_paypwd) {
		this.old_paypwd = old_paypwd;
	}

	public void setNew_paypwd(String new_paypwd) {
		this.new_paypwd = new_paypwd;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setComment_lv(String comment_lv) {
		this.comment_lv = comment_lv;
	}

	public void setDrawback_reson(String drawback_reson) {
		this.drawback_reson = drawback_reson;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setIsCash(String isCash) {
		this.isCash = isCash;
	}

	public void setRepair_price(String repair_price) {
		this.repair_price = repair_price;
	}

	public void setIs_normal(String is_normal) {
		this.is_normal = is_normal;
	}

	public void setAbnormal_detail(String abnormal_detail) {
		this.abnormal_detail = abnormal_detail;
	}

	public void setAbnormal_img(String abnormal_img) {
		this.abnormal_img = abnormal_img;
	}

	public void setItem_repair(String item_repair) {
		this.item_repair = item_repair;
	}

	public void setItem_gas(String item_gas) {
		this.item_gas = item_gas;
	}

	public void setItem_mileage(String item_mileage) {
		this.item_mileage = item_mileage;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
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
}
