/*
 * Lets a view set its empty view either publicly or internally.
 */
package com.dratevio.android.views.widget.pullToRefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyViewInternal(View emptyView);

	void setEmptyView(View emptyView);
}
