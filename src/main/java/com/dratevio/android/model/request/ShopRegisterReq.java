/*
 * Registration form body: OkHttpUtils.post walks these fields by reflection and sends every
 * non-null one under its exact field name, including the capitalised TNF, so a rename changes what
 * the server receives.
 */
package com.dratevio.android.model.request;

/**
 * Merchant sign-up. image_list holds the uploaded file names joined by commas.
 */
public class ShopRegisterReq {
	private String phone;
	/**
	 * phone2 to phone4 are independent form fields; any left null are omitted, so a sign-up may
	 * post fewer of them.
	 */
	private String phone2;
	private String phone3;
	private String phone4;
	private String bank;
	private String card_no;
	private String pwd;
	private String vertify;
	private String company;
	private String zhizhao;
	private String zuzhi;
	private String ranqi;
	private String chongzhuang;
	private String faren;
	private String TNF;
	private String jingbanren;
	private String telephone;
	/**
	 * For two files named a.jpg and b.jpg the value is "a.jpg,b.jpg"; leaving it null drops the
	 * field, while "" posts an empty one.
	 */
	private String image_list;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public void setPhone3(String phone3) {
		this.phone3 = phone3;
	}

	public void setPhone4(String phone4) {
		this.phone4 = phone4;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setVertify(String vertify) {
		this.vertify = vertify;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setZhizhao(String zhizhao) {
		this.zhizhao = zhizhao;
	}

	public void setZuzhi(String zuzhi) {
		this.zuzhi = zuzhi;
	}

	public void setRanqi(String ranqi) {
		this.ranqi = ranqi;
	}

	public void setChongzhuang(String chongzhuang) {
		this.chongzhuang = chongzhuang;
	}

	public void setFaren(String faren) {
		this.faren = faren;
	}

	public void setTNF(String TNF) {
		this.TNF = TNF;
	}

	public void setJingbanren(String jingbanren) {
		this.jingbanren = jingbanren;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setImage_list(String image_list) {
		this.image_list = image_list;
	}
}
