/*
 * Receives WeChat payment results and reacts to them. onCreate and onNewIntent both hand the
 * incoming intent to the SDK, which then calls onResp. Code 0 shows a success toast and reads the
 * saved payment path and order number. Path 1 posts an order event and opens the order list; path
 * 2 posts a login event. Both paths finish the activity, and any other path leaves it open. Code
 * -1 only shows a failure toast, and code -2 shows a cancel toast and finishes.
 */
package com.dratevio.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dratevio.android.R;
import com.dratevio.android.model.eventbus.EventLogin;
import com.dratevio.android.model.eventbus.EventOrder;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.ower.activity.MyOrderListActivity_;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	private TextView payResult;
	private TextView textView_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest payment result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case 0:
			ToastUtils.ToastMakeText(this, "支付成功");
			String pay_away = SPUtils.getParam(this, "Pay_away", "").toString();
			String order_number = SPUtils.getParam(this, "order_number", "")
					.toString();
			if ("1".equals(pay_away)) {
				EventBus.getDefault().post(new EventOrder(true));
				MyOrderListActivity_.intent(this).order_number(order_number)
						.start();
				finish();
			} else if ("2".equals(pay_away)) {
				EventBus.getDefault().post(new EventLogin(true));
				finish();
			}
			break;
		case -1:
			ToastUtils.ToastMakeText(this, "支付失败");
			break;
		case -2:
			ToastUtils.ToastMakeText(this, "支付取消");
			// Unlike a failure, a cancel closes the screen; a failure leaves the result layout
			// showing.
			finish();
			break;
		default:
			break;
		}

		// 5: pay response type
		if (resp.getType() == 5) {
		}
	}
}
