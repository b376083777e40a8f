/*
 * Renders recharge options as price tiles and marks the selected one by its background. Selection
 * is read only from each item's isSelect flag, so code that changes the selection must update
 * those flags for the tiles to change.
 */
package com.dratevio.android.views.ower.adpater;

import android.content.Context;

import com.dratevio.android.R;
import com.dratevio.android.model.response.RechargeListRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class RechargeAdapter extends CommAdapter<RechargeListRes> {


    public RechargeAdapter(Context context, List<RechargeListRes> lists) {
        super(context, lists, R.layout.adapter_recharge);
    }

    @Override
    public void convert(ViewHolder holder, final RechargeListRes data) {

        // A literal "0" is appended after the amount text, so an amount that prints as 50.0
        // appears as ￥50.00.
        holder.setText(R.id.textView_name, "￥" + data.getGiveMoney()+"0");

        // Both cases set a background, so a tile never keeps the look it had for another item.
        if (data.isSelect()) {
            holder.getView(R.id.layout_main).setBackgroundResource(R.drawable.shape_bg_recharge_default);
        } else {
            holder.getView(R.id.layout_main).setBackgroundResource(R.drawable.shape_bg_recharge);
        }
    }

}
