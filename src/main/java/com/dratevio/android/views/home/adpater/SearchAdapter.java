/*
 * Binds one search result row with the shop image, name, address, rating and a labelled distance.
 * Unlike the home product row, it shows no info text and sets no click handlers.
 */
package com.dratevio.android.views.home.adpater;

import android.content.Context;
import android.widget.RatingBar;

import com.dratevio.android.R;
import com.dratevio.android.model.response.SearchRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class SearchAdapter extends CommAdapter<SearchRes> {

    public SearchAdapter(Context context, List<SearchRes> lists) {
        super(context, lists, R.layout.adapter_search);
    }

    @Override
    public void convert(ViewHolder holder, SearchRes data) {

        holder.setImage(R.id.imageView_productimg,data.getShop_img());
        holder.setText(R.id.textView_shopname,data.getShop_name());
        holder.setText(R.id.textView_address,data.getAddress());
        RatingBar driving_ratingbar=holder.getView(R.id.driving_ratingbar);
        // Parsed from the rating's text form, so a value that is not numeric, null included,
        // throws NumberFormatException.
        driving_ratingbar.setRating(Float.parseFloat(data.getComment_lv()+""));
        holder.setText(R.id.textView_distance,"距离"+data.getDistance());

    }


}
