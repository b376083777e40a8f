package com.dratevio.android.model.response;

/**
 * A top-up amount preset, built on the screen only.
 */
public class RechargeListRes {
	private double giveMoney;
	private boolean isSelect;

	public double getGiveMoney() {
		return giveMoney;
	}

	public void setGiveMoney(double giveMoney) {
		this.giveMoney = giveMoney;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
