/*
 * Shows the refund-order screen: once views are bound it sets the title, and a tap on the back
 * icon closes the screen.
 */
package com.dratevio.android.views.saleman.activity;

import android.view.View;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_refund_delivery)
public class RefundActivity extends BaseActivity {

	@ViewById
	TextView textView_title;

	@AfterViews
	void init(){
		initView();
	}

	public void initView() {
		textView_title.setText("退款订单");
	}

	@Click(R.id.imageView_back)
	void click(View view) {
		// Only imageView_back is registered in @Click, so this switch has a single real case.
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;

		default:
			break;
		}
	}
}
