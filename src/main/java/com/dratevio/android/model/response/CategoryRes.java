/*
 * Holds one goods category as an id and a display value, both kept as text with plain accessors
 * and no checks.
 */
package com.dratevio.android.model.response;

/**
 * A goods category.
 */
public class CategoryRes {
	private String category_id;
	private String category_value;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_value() {
		return category_value;
	}

	public void setCategory_value(String category_value) {
		this.category_value = category_value;
	}
}
