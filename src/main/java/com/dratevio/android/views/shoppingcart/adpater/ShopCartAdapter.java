/*
 * Shows goods in a flat list through CommAdapter and the adapter_shopcart layout, with convert
 * filling one row from a GoodInfo.
 */
package com.dratevio.android.views.shoppingcart.adpater;

import android.content.Context;

import com.dratevio.android.R;
import com.dratevio.android.model.response.CartRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class ShopCartAdapter extends CommAdapter<CartRes.GoodInfo> {

    public ShopCartAdapter(Context context, List<CartRes.GoodInfo> lists) {
        super(context, lists, R.layout.adapter_shopcart);
    }

    @Override
    public void convert(ViewHolder holder, CartRes.GoodInfo data)
    {
        // The image loads only when a recycled row's tag differs from this item's URL; the URL is
        // then saved as the tag to skip reloads on later binds.
        if (!data.getGoods_img().equals(holder.getView(R.id.imageView_productimg).getTag()))
        {
            holder.setImage(R.id.imageView_productimg, data.getGoods_img());
            holder.getView(R.id.imageView_productimg).setTag(data.getGoods_img());
        }
        holder.setText(R.id.textView_name, data.getGoods_name());
        holder.setText(R.id.textView_price, "￥ " + data.getGoods_price());
        holder.setText(R.id.textView_norms, data.getNorms() + "");
        holder.setText(R.id.textView_sellnum, "X " + data.getGoods_number());
    }
}
