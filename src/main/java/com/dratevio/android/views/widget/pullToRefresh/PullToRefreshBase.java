package com.dratevio.android.views.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dratevio.android.views.widget.pullToRefresh.internal.LoadingLayout;

/**
 * A vertical LinearLayout holding a header label, the refreshable view (in a FrameLayout) and a
 * footer label. Dragging down past the top edge of the refreshable view, or up past its bottom
 * edge, by more than the threshold and letting go calls the listener, as the mode allows. The
 * label then stays until onRefreshComplete(). Children given in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** No pull at all. */
		DISABLED,
		/** Pull down from the top only. */
		PULL_FROM_START,
		/** Pull up from the bottom only. */
		PULL_FROM_END,
		/** Both directions. */
		BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The label grows by half the finger's travel. */
	private static final float FRICTION = 2f;

	private final T mRefreshableView;
	private final FrameLayout mRefreshableViewWrapper;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;
	/** Label height, in pixels, past which letting go refreshes. */
	private final int mThreshold;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener;
	private float mInitialX;
	private float mInitialY;
	/** The label being pulled, or null while no pull is going on. */
	private LoadingLayout mPulling;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
		mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载", "正在加载...");
		mRefreshableView = createRefreshableView(context);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * Called from the constructor, before the subclass's own fields are set.
	 */
	protected abstract T createRefreshableView(Context context);

	/**
	 * True when the refreshable view shows its top edge, so a drag down pulls.
	 */
	protected boolean isReadyForPullStart() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	/**
	 * True when the refreshable view shows its bottom edge, so a drag up pulls.
	 */
	protected boolean isReadyForPullEnd() {
		return !mRefreshableView.canScrollVertically(1);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected final FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Hides the labels and lets the next pull start.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mPulling = null;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mPulling == null) {
					startPull(event);
				}
				break;
			default:
				break;
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Taking the down event keeps the drag coming here when no child takes it, e.g.
				// over the empty view.
				startTouch(event);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mPulling == null) {
					startPull(event);
				}
				if (mPulling != null) {
					int distance = pullDistance(event);
					mPulling.onPull(Math.min(distance, mThreshold * 2), distance >= mThreshold);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (mPulling != null && pullDistance(event) >= mThreshold) {
					refresh();
				} else {
					onRefreshComplete();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				onRefreshComplete();
				return true;
			default:
				return true;
		}
	}

	private void startTouch(MotionEvent event) {
		mInitialX = event.getX();
		mInitialY = event.getY();
		mPulling = null;
	}

	/**
	 * Starts a pull once the finger has moved mostly vertically by more than the touch slop
	 * beyond an edge the mode allows.
	 */
	private void startPull(MotionEvent event) {
		float dy = event.getY() - mInitialY;
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(event.getX() - mInitialX)) {
			return;
		}
		if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
			mPulling = mHeaderLayout;
		} else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
			mPulling = mFooterLayout;
		}
	}

	private int pullDistance(MotionEvent event) {
		float dy = event.getY() - mInitialY;
		if (mPulling == mFooterLayout) {
			dy = -dy;
		}
		return (int) (Math.max(dy, 0) / FRICTION);
	}

	private void refresh() {
		mRefreshing = true;
		mPulling.refreshing(mThreshold);
		boolean down = mPulling == mHeaderLayout;
		mPulling = null;
		if (mOnRefreshListener != null) {
			if (down) {
				mOnRefreshListener.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener.onPullUpToRefresh(this);
			}
		}
	}
}
