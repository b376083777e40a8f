package com.dratevio.android.views.shop.adpater;

import android.content.Context;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.model.response.GoodsDetailRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

/**
 * The specs of a goods item in the cart popup. The spec whose isSelectDefault() is true is shown
 * selected (white on the main colour); ProductDetailActivity changes the flag and notifies.
 */
public class CartNormsAdapter extends CommAdapter<GoodsDetailRes.Norms> {

	public CartNormsAdapter(List<GoodsDetailRes.Norms> list, Context context) {
		super(context, list, R.layout.adapter_cartnorms);
	}

	@Override
	public void convert(ViewHolder holder, GoodsDetailRes.Norms item) {
		holder.setText(R.id.textView_norms, item.getNorms());
		TextView textView = holder.getView(R.id.textView_norms);
		if (item.isSelectDefault()) {
			textView.setTextColor(0xFFFFFFFF);
			textView.setBackgroundColor(context.getResources().getColor(R.color.main_color));
		} else {
			textView.setTextColor(0xFF333333);
			textView.setBackgroundColor(0xFFEEEEEE);
		}
	}
}
