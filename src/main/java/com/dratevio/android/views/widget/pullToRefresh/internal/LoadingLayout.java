/*
 * Moves one TextView through pull, release and refreshing texts and sets its layout height
 * directly. The owner calls onPull while dragging, refreshing after a release past the threshold,
 * and reset when done. An optional last-updated line is appended below whichever label shows.
 */
package com.dratevio.android.views.widget.pullToRefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevio.android.views.widget.pullToRefresh.ILoadingLayout;

/**
 * The label shown above (pull down) or below (pull up) the refreshable view. Its height follows
 * the pull; it is 0 while nothing is pulled or refreshing.
 */
public class LoadingLayout extends TextView implements ILoadingLayout {

	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mLastUpdatedLabel;

	public LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel,
			CharSequence refreshingLabel) {
		super(context);
		setGravity(Gravity.CENTER);
		mPullLabel = pullLabel;
		mReleaseLabel = releaseLabel;
		mRefreshingLabel = refreshingLabel;
	}

	/**
	 * Shows the pull at the given height; release tells whether letting go now refreshes.
	 */
	public void onPull(int height, boolean release) {
		setText(label(release ? mReleaseLabel : mPullLabel));
		setLayoutHeight(height);
	}

	public void refreshing(int height) {
		setText(label(mRefreshingLabel));
		setLayoutHeight(height);
	}

	public void reset() {
		// Only the height changes; the old text stays but cannot be seen at height 0.
		setLayoutHeight(0);
	}

	private CharSequence label(CharSequence text) {
		// With pull text "Pull" and last-updated text "Updated now", the result is "Pull" above
		// "Updated now"; a null or empty last-updated text leaves the label alone.
		return TextUtils.isEmpty(mLastUpdatedLabel) ? text : text + "\n" + mLastUpdatedLabel;
	}

	private void setLayoutHeight(int height) {
		// Layout params are null until the view has a parent, so it must be added first.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// The setters only store text, which shows on the next onPull or refreshing call.
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
		mLastUpdatedLabel = lastUpdatedLabel;
	}

	@Override
	public void setLoadingDrawable(Drawable loadingDrawable) {
		setCompoundDrawablesWithIntrinsicBounds(loadingDrawable, null, null, null);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		setTypeface(tf);
	}
}
