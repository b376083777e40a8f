package com.dratevio.android.views.other.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar of a window whose status bar is translucent: a view of the status bar's
 * height is laid at the top of the window's decor view, behind the status bar.
 */
public class SystemBarTintManager {

	private final Activity mActivity;
	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		mActivity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (enabled && mStatusBarTintView == null) {
			Resources res = mActivity.getResources();
			int id = res.getIdentifier("status_bar_height", "dimen", "android");
			int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
			mStatusBarTintView = new View(mActivity);
			ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
			decor.addView(mStatusBarTintView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		}
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintResource(int colorRes) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setBackgroundColor(mActivity.getResources().getColor(colorRes));
		}
	}
}
