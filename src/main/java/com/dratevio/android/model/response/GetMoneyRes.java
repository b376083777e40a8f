package com.dratevio.android.model.response;

/**
 * The random award for an order.
 */
public class GetMoneyRes {
	private String award;

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}
}
