package com.dratevio.android.model.response;

/**
 * A balance or points record. type: 0 payment, 1 Alipay top-up, 2 WeChat top-up, 3 refund.
 * time is "yyyy-MM-dd HH:mm:ss".
 */
public class PayRecordRes {
	private int type;
	private String value;
	private String integral;
	private String time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
