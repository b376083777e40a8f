/*
 * Binds payment-record entries to rows that show a formatted time, a label and an amount. The
 * public status field switches the whole adapter between two modes: "1" shows every entry as
 * consumption with its integral value, and any other value labels and signs the value by the
 * entry's type.
 */
package com.dratevio.android.views.ower.adpater;

import android.content.Context;

import com.dratevio.android.R;
import com.dratevio.android.model.response.PayRecordRes;
import com.dratevio.android.utils.TimeUtil;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class PayRecordAdapter extends CommAdapter<PayRecordRes> {

    public String status;
    public String Key;

    public PayRecordAdapter(Context context, List<PayRecordRes> lists) {
        super(context, lists, R.layout.adapter_payrecord);
    }

    @Override
    public void convert(ViewHolder holder, final PayRecordRes data) {

        // The raw time goes through TimeUtil.getTime3 and then TimeUtil.getTime before it is
        // shown.
        holder.setText(R.id.textView_time, TimeUtil.getTime(TimeUtil.getTime3(data.getTime())));

        // status is compared as a string, so null or any value other than "1" takes the typed
        // branch; the integral is shown with no sign.
        if ("1".equals(status)) {
            holder.setText(R.id.textView_name, " 消费");
            holder.setText(R.id.textView_balance, data.getIntegral());
        } else {
            // Type 0 is a deduction and gets a minus sign, while types 1 to 3 are top-ups or
            // refunds and get a plus, so a value of 20 shows as -20 for type 0 and +20 for type 2.
            // Any other type sets neither the label nor the amount.
            if (data.getType() == 0) {
                holder.setText(R.id.textView_name, "支付扣除");
                holder.setText(R.id.textView_balance, "-"+data.getValue());
            } else if (data.getType() == 1) {
                holder.setText(R.id.textView_name, "支付宝冲值");
                holder.setText(R.id.textView_balance, "+"+data.getValue());
            } else if (data.getType() == 2) {
                holder.setText(R.id.textView_name, "微信充值");
                holder.setText(R.id.textView_balance, "+"+data.getValue());
            } else if (data.getType() == 3) {
                holder.setText(R.id.textView_name, "退款退回");
                holder.setText(R.id.textView_balance, "+"+data.getValue());
            }
        }

    }

}
