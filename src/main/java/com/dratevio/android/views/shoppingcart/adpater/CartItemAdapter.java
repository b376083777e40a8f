/*
 * Binds each GoodInfo to the cart item layout: image, name, price, quantity and the item checkbox,
 * showing one of two sections depending on isEdit.
 */
package com.dratevio.android.views.shoppingcart.adpater;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.dratevio.android.R;
import com.dratevio.android.model.response.CartRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class CartItemAdapter extends CommAdapter<CartRes.GoodInfo> {

    /**
     * Set by the owning adapter before binding; true shows the edit section and hides the plain
     * one.
     */
    public boolean isEdit=false;


    public CartItemAdapter(Context mContext, List<CartRes.GoodInfo> mDatas) {
        super(mContext, mDatas, R.layout.adapter_cartitem);
    }

    @Override
    public void convert(ViewHolder holder,CartRes.GoodInfo data ) {

        // The image URL is kept as the view's tag and the image is loaded only when the URL
        // differs, so rebinding the same good into a reused view does not load it again; a null
        // image URL throws NullPointerException.
        if(!data.getGoods_img().equals(holder.getView(R.id.imageView_product).getTag())){
            holder.setImage(R.id.imageView_product,data.getGoods_img());
            holder.getView(R.id.imageView_product).setTag(data.getGoods_img());
        }
        holder.setText(R.id.textView_productname,data.getGoods_name());
        holder.setText(R.id.textView_productname1,data.getGoods_name()+"");
        // The price is shown as the raw string from the server, with no formatting.
        holder.setText(R.id.textView_price,data.getGoods_price());
        holder.setText(R.id.textView_num1,data.getGoods_number()+"");
        holder.setText(R.id.textView_num2,data.getGoods_number()+"");

        if(isEdit){
            holder.getView(R.id.layout_edit_no).setVisibility(View.GONE);
            holder.getView(R.id.layout_edit).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.layout_edit_no).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_edit).setVisibility(View.GONE);
        }

        final CheckBox checkbox_selectitem=(CheckBox)holder.getView(R.id.checkbox_selectitem);
        // The check state comes only from select_default, so a change made by the group box shows
        // once this grid is bound again.
        if(data.isSelect_default()){
            checkbox_selectitem.setChecked(true);
        }else{
            checkbox_selectitem.setChecked(false);
        }

    }

}
