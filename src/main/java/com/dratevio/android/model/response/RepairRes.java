package com.dratevio.android.model.response;

/**
 * A repair of the user. state: 0 waiting, 1 repaired and to pay, 2 done; comment_lv is "" until
 * rated.
 */
public class RepairRes {
	private String id;
	private String describe;
	private String time;
	private int state;
	private String comment_lv;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getComment_lv() {
		return comment_lv;
	}

	public void setComment_lv(String comment_lv) {
		this.comment_lv = comment_lv;
	}
}
