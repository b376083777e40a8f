/*
 * Holds one cost record as six text fields: a start and end time, three cost items and a creation
 * time.
 */
package com.dratevio.android.model.response;

/**
 * A clerk's cost record.
 */
public class RemindRes {
	/**
	 * Times are plain text; no order between start and end is enforced here.
	 */
	private String start_time;
	private String end_time;
	/**
	 * The three item amounts are text; a total needs parsing, and DoubleJDUtils.add gives an exact
	 * decimal sum.
	 */
	private String item_mileage;
	private String item_gas;
	private String item_repair;
	private String create_time;

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getItem_mileage() {
		return item_mileage;
	}

	public void setItem_mileage(String item_mileage) {
		this.item_mileage = item_mileage;
	}

	public String getItem_gas() {
		return item_gas;
	}

	public void setItem_gas(String item_gas) {
		this.item_gas = item_gas;
	}

	public String getItem_repair() {
		return item_repair;
	}

	public void setItem_repair(String item_repair) {
		this.item_repair = item_repair;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
