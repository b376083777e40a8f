/*
 * Binds each GoodsDetailRes.Comment to one row of adapter_comment through CommAdapter, which calls
 * convert with a ViewHolder for each item. The avatar is loaded by the Universal Image Loader
 * singleton with the round display options from getOptionRound. The rating bar is filled from the
 * comment's level parsed as a float.
 */
package com.dratevio.android.views.shop.adpater;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratevio.android.R;
import com.dratevio.android.model.response.GoodsDetailRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

/**
 * One row per comment: round avatar, nickname, star rating, time and the comment text.
 */
public class CommentAdapter extends CommAdapter<GoodsDetailRes.Comment> {

	public CommentAdapter(Context context, List<GoodsDetailRes.Comment> lists) {
		super(context, lists, R.layout.adapter_comment);
	}

	@Override
	public void convert(ViewHolder holder, GoodsDetailRes.Comment item) {
		ImageView imageView_head = holder.getView(R.id.imageView_head);
		// displayImage loads the url in the background and sets the bitmap on this row's ImageView
		// once it arrives.
		ImageLoader.getInstance().displayImage(item.getHead_img(), imageView_head, getOptionRound());
		holder.setText(R.id.textView_nickname, item.getNickname());
		RatingBar driving_ratingbar = holder.getView(R.id.driving_ratingbar);
		// comment_lv must be numeric text, as for the shop ratings.
		driving_ratingbar.setRating(Float.parseFloat(item.getComment_lv()));
		holder.setText(R.id.textView_time, item.getCreate_time());
		holder.setText(R.id.textView_comment, item.getComment());
	}
}
