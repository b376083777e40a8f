/*
 * Extends BaseResponse with four count fields, all typed as String, for unfinished and finished
 * orders and repairs; callers get null for any field never set.
 */
package com.dratevio.android.model.response;

import com.dratevio.android.base.BaseResponse;

public class HomeRes extends BaseResponse {
	/**
	 * Counts arrive as text, so parse them, for example with Integer.parseInt, before comparing or
	 * summing.
	 */
	private String order_unfinish;// 未完成订单数
	private String order_finish;// 完成订单数
	private String repair_unfinish;// 未完成维修数
	private String repair_finish;// 完成维修数

	public String getOrder_unfinish() {
		return order_unfinish;
	}

	public void setOrder_unfinish(String order_unfinish) {
		this.order_unfinish = order_unfinish;
	}

	public String getOrder_finish() {
		return order_finish;
	}

	public void setOrder_finish(String order_finish) {
		this.order_finish = order_finish;
	}

	public String getRepair_unfinish() {
		return repair_unfinish;
	}

	public void setRepair_unfinish(String repair_unfinish) {
		this.repair_unfinish = repair_unfinish;
	}

	public String getRepair_finish() {
		return repair_finish;
	}

	public void setRepair_finish(String repair_finish) {
		this.repair_finish = repair_finish;
	}
}
