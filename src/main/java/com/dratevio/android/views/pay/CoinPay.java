/*
 * Starts a balance payment by showing an indeterminate progress dialog with a wait message. It
 * then stores the dialog and the callback in static fields and passes the password and trade
 * number to the private overload. Each call replaces both fields.
 */
package com.dratevio.android.views.pay;

import android.app.Activity;
import android.app.ProgressDialog;

public class CoinPay {
	private static final int FLAG_SUCCEEDED = 1;
	private static final int FLAG_FAILED = 2;
	private static ProgressDialog mLoadingDialog = null;
	private static SdkApiResult mObjResult = null;

	public static void pay(Activity activity,
			String payPwd,
			String szTradeNumber,
			SdkApiResult objResult) {
		mLoadingDialog = ProgressDialog.show(activity, "", "交易进行中,请稍候...",
				true);
		mObjResult = objResult;
		pay(activity,payPwd,szTradeNumber);
	}

	//余额交易
	private static void pay(final Activity activity, String payPwd, String szTradeNumber) {
	}

}
