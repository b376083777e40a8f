/*
 * Fills each adapter_message row with a message's content in textView_name and its creation time
 * in textView_time, taking both strings from MessageRes unchanged.
 */
package com.dratevio.android.views.ower.adpater;

import android.content.Context;

import com.dratevio.android.R;
import com.dratevio.android.model.response.MessageRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class MessageAdapter extends CommAdapter<MessageRes> {

    /**
     * The row layout is fixed here; callers supply only the context and the list.
     */
    public MessageAdapter(Context context, List<MessageRes> list) {
        super(context, list, R.layout.adapter_message);

    }

    @Override
    public void convert(ViewHolder holder, MessageRes messageRes) {

        holder.setText(R.id.textView_name, messageRes.getContent());
        holder.setText(R.id.textView_time, messageRes.getCreate_time());
    }

}
