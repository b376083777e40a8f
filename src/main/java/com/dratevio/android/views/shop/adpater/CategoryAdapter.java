/*
 * Binds category responses to rows of the adapter_category layout through the CommAdapter base,
 * which receives the context, the list and the layout; each row shows only the category value as
 * its name text.
 */
package com.dratevio.android.views.shop.adpater;

import android.content.Context;

import com.dratevio.android.R;
import com.dratevio.android.model.response.CategoryRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class CategoryAdapter extends CommAdapter<CategoryRes>{

	public CategoryAdapter(Context context, List<CategoryRes> lists) {
		super(context, lists, R.layout.adapter_category);
	}

	@Override
	public void convert(ViewHolder helper, CategoryRes item) {
		helper.setText(R.id.textView_name, item.getCategory_value());
	}


}
