/*
 * Keeps a LinearLayout of equal-width TextView tabs inside a horizontal scroll view and draws an
 * underline below the tab of the current page. setViewPager builds the tabs from the pager's
 * adapter and listens to the pager. onPageScrolled stores the page and the fraction scrolled for
 * onDraw, and onPageSelected recolours the tabs and scrolls the strip so the chosen tab is
 * centred. mCurrentPosition and mCurrentOffset carry the state from the listener to drawing.
 */
package com.dratevio.android.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevio.android.R;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. Tapping a
 * tab shows its page; the tab of the page shown is coloured and underlined, and the underline
 * follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint();
	private final int mIndicatorHeight;
	private final int mTabPadding;
	private ViewPager mPager;
	private int mCurrentPosition;
	private float mCurrentOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A ViewGroup skips onDraw unless this flag is cleared, and the underline is drawn in
		// onDraw.
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		// Converts sizes in dp to pixels. At density 3 the underline is 6 px tall and each tab
		// gets 36 px of padding on each side.
		mIndicatorHeight = (int) (2 * density);
		mTabPadding = (int) (12 * density);
		mIndicatorPaint.setColor(getResources().getColor(R.color.main_color));
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds one tab per page of the pager's adapter (set the adapter first) and follows the pager.
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				// Redraws on every scroll step so the underline moves with the finger rather than
				// jumping at the end.
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// A width of 0 with weight 1 shares the strip equally among the tabs. With
			// fillViewport they stretch to fill it when they fit.
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		mCurrentPosition = pager.getCurrentItem();
		mCurrentOffset = 0;
		// Colours the starting tab before any page event arrives.
		select(mCurrentPosition);
	}

	private void select(int position) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(
					i == position ? mIndicatorPaint.getColor() : 0xFF333333);
		}
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			// This offset puts the tab's centre in the middle of the strip. For example, a tab at
			// left 300 and 200 wide in a strip 600 wide gives 300 - (600 - 200) / 2 = 100.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		// While swiping from page 1 toward page 2 at offset 0.5, both edges sit halfway between
		// the two tabs' edges. With no next tab, or at offset 0, the underline stays under the
		// current tab.
		if (next != null && mCurrentOffset > 0) {
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		// The underline is mIndicatorHeight pixels tall and sits at the bottom edge of the strip.
		canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
	}
}
