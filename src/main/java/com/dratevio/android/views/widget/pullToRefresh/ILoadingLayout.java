/*
 * Setters that a pull-to-refresh loading layout exposes, so callers can change its text for each
 * pull stage, its drawable and its typeface.
 */
package com.dratevio.android.views.widget.pullToRefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	void setLoadingDrawable(Drawable loadingDrawable);

	void setTextTypeface(Typeface tf);
}
