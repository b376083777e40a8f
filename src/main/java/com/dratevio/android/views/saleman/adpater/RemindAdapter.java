/*
 * Binds each RemindRes record to a row of the adapter_remind layout. The constructor hands the
 * list and layout to CommAdapter, and the overridden convert fills one row from one record by
 * copying six string fields into text views.
 */
package com.dratevio.android.views.saleman.adpater;

import android.content.Context;

import com.dratevio.android.R;
import com.dratevio.android.model.response.RemindRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class RemindAdapter extends CommAdapter<RemindRes> {

    public String status;
    public String Key;
    public RemindAdapter(Context context, List<RemindRes> list) {
        super(context, list, R.layout.adapter_remind);
    }

    /**
     * Sets only text, with no listeners or visibility changes. All six views are written on every
     * call, so nothing from an earlier record is left in the holder.
     */
    @Override
    public void convert(ViewHolder holder, final RemindRes data) {

        holder.setText(R.id.textView_begtime, data.getStart_time());

        holder.setText(R.id.textView_endtime,data.getEnd_time());
        holder.setText(R.id.textView_lichen,data.getItem_mileage());
        holder.setText(R.id.textView_youfei,data.getItem_gas());
        holder.setText(R.id.textView_weixiufei,data.getItem_repair());
        holder.setText(R.id.textView_time,data.getCreate_time());
    }



}
