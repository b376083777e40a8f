/*
 * Fills rows of the adapter_recgoods layout from recommended-goods responses via CommAdapter,
 * showing the image, the name, a yuan-prefixed price and a sales-count label.
 */
package com.dratevio.android.views.shop.adpater;

import android.content.Context;

import com.dratevio.android.R;
import com.dratevio.android.model.response.RecGoodsRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class RecGoodsAdapter extends CommAdapter<RecGoodsRes>{

	public RecGoodsAdapter(Context context, List<RecGoodsRes> lists) {
		super(context, lists, R.layout.adapter_recgoods);
	}

	@Override
	public void convert(ViewHolder helper, RecGoodsRes item) {
		// The image view's tag holds the last image path loaded into it, so a recycled row already
		// showing the same path skips reloading; the tag is set right after each load so the next
		// bind compares against it.
		if(!item.getGoods_img().equals(helper.getView(R.id.imageView_productimg).getTag())){
			helper.setImage(R.id.imageView_productimg, item.getGoods_img());
			helper.getView(R.id.imageView_productimg).setTag(item.getGoods_img());
		}
		helper.setText(R.id.textView_name, item.getGoods_name());
		helper.setText(R.id.textView_price, "￥"+item.getPrice());
		helper.setText(R.id.textView_salenum, "销售"+item.getSales()+"个");
	}


}
