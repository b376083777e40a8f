/*
 * Binds repair requests to rows with their description, date, state text and one action button
 * whose label depends on the adapter-wide status field. With status "2" the button is a rating
 * prompt that opens RepairCommentActivity_ for requests not yet rated and is hidden once they are;
 * with status "0" it is labelled as a reminder to the merchant.
 */
package com.dratevio.android.views.ower.adpater;

import android.content.Context;
import android.view.View;

import com.dratevio.android.R;
import com.dratevio.android.model.response.RepairRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;
import com.dratevio.android.views.ower.activity.RepairCommentActivity_;

import java.util.List;

public class RepairingAdapter extends CommAdapter<RepairRes> {

    public String status;
    public String Key;

    public RepairingAdapter(Context context, List<RepairRes> lists) {
        super(context, lists, R.layout.adapter_repairing);
    }

    @Override
    public void convert(ViewHolder holder, final RepairRes data) {
        holder.setText(R.id.textView_content, "维修内容:"+data.getDescribe());
        holder.setText(R.id.textView_time, "日期:"+data.getTime());
        // State 0 means waiting for repair, 1 repaired and awaiting payment, 2 finished; any other
        // state leaves the status text as it was.
        if (data.getState() == 0) {
            holder.setText(R.id.textView_status, "待维修");
        } else if (data.getState() == 1) {
            holder.setText(R.id.textView_status, "已维修,待付款");
        } else if (data.getState() == 2) {
            holder.setText(R.id.textView_status, "已完成");
        }
        if ("0".equals(status)) {
            holder.setText(R.id.textView_loginout, "提醒商家");
        } else if ("2".equals(status)) {
            // An empty comment_lv means the request has no rating yet; a null value goes to the
            // else branch and hides the button.
            if ("".equals(data.getComment_lv())) {
                holder.setText(R.id.textView_loginout, "立即评价");
                holder.setVisibility(R.id.textView_loginout, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.textView_loginout, View.GONE);
            }
        }

        holder.getView(R.id.textView_loginout).setTag(data);
        holder.getView(R.id.textView_loginout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepairRes repair = (RepairRes) v.getTag();
                // Only the rating case does anything on click. The id comes from the tagged
                // request and the rating check from the data captured at bind time, both set from
                // the same request in this bind.
                if ("2".equals(status)) {
                    if ("".equals(data.getComment_lv())) {
                        RepairCommentActivity_.intent(context).id(repair.getId() + "").start();
                    }
                }

            }
        });
    }

    private void setDefaultAddress(RepairRes data) {
    }

}
