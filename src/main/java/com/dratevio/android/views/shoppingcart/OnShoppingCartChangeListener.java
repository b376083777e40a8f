/*
 * Callbacks reporting cart totals as strings and whether every item is selected.
 */
package com.dratevio.android.views.shoppingcart;

public interface OnShoppingCartChangeListener {

	void onDataChange(String totalPrice, String totalNumber);

	void onSelectItem(boolean isSelectAll);

}
