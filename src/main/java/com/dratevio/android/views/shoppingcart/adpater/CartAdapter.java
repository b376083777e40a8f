/*
 * Binds each CartRes group to the cart row layout through CommAdapter's convert, setting the shop
 * name and wiring the group checkbox. The checkbox carries its group as its tag, and its listener
 * reads the group back from that tag, so it acts on the group the view was last bound to even when
 * the view is reused. Checking or unchecking the box sets the select flag of every good in that
 * group.
 */
package com.dratevio.android.views.shoppingcart.adpater;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dratevio.android.R;
import com.dratevio.android.model.response.CartRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter  extends CommAdapter<CartRes> {

    public boolean isEdit=false;
    private CartItemAdapter cartItemAdapter;

    private ArrayList<CartRes.GoodInfo> orderList=new ArrayList<>();


    public CartAdapter(Context mContext, List<CartRes> mDatas) {
        super(mContext, mDatas, R.layout.adapter_cart);
    }

    @Override
    public void convert(ViewHolder holder, final CartRes data) {
        holder.setText(R.id.textView_shopname,data.getShop_name());
        final CheckBox checkbox_select=(CheckBox)holder.getView(R.id.checkbox_select);

        if (data.getGoods_list() != null && !"".equals(data.getGoods_list())) {
            List<CartRes.GoodInfo> list = data.getGoods_list();
            if (list.size() > 0) {
            }
        }

        // The tag is reset on every bind, so a reused view points to its current group before any
        // later check change.
        checkbox_select.setTag(data);

        checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CartRes order=(CartRes)checkbox_select.getTag();

                // Logs the whole group as JSON under the ">>>" tag on each change.
                Log.i(">>>", JsonUtil.toString(order));
                // Every good follows the box, so unchecking a group with 2 goods clears both
                // flags.
                if (isChecked) {
                    for (int i = 0; i < order.getGoods_list().size(); i++) {
                        order.getGoods_list().get(i).setSelect_default(true);
                    }
                } else {
                    for (int i = 0; i < order.getGoods_list().size(); i++) {
                        order.getGoods_list().get(i).setSelect_default(false);
                    }
                }
                // the item adapter is never created in this adapter
                if (cartItemAdapter != null) {
                    cartItemAdapter.notifyDataSetChanged();
                }
            }
        });

    }

}
