/*
 * Binds recommended-goods responses to rows of the adapter_goods layout through CommAdapter,
 * showing the product image, the name and the price with a yuan sign prefixed; the price is
 * concatenated as returned, with no formatting.
 */
package com.dratevio.android.views.shop.adpater;

import android.content.Context;

import com.dratevio.android.R;
import com.dratevio.android.model.response.RecGoodsRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class GoodsAdapter extends CommAdapter<RecGoodsRes>{

	public GoodsAdapter(Context context, List<RecGoodsRes> lists) {
		super(context, lists, R.layout.adapter_goods);
	}

	@Override
	public void convert(ViewHolder helper, RecGoodsRes item) {
		helper.setImage(R.id.imageView_prodimg, item.getGoods_img());
		helper.setText(R.id.textView_name, item.getGoods_name());
		helper.setText(R.id.textView_price, "￥"+item.getPrice());
	}


}
