package com.dratevio.android.views.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dratevio.android.model.response.AipayRes;

/**
 * Alipay payment entry. PayTask.pay blocks, so it runs on its own thread; the outcome is reported
 * to objResult on the main thread. resultStatus 9000 means paid.
 */
public class Alipay {

	public static void pay(final Activity activity, String szName, String szDescript,
			String szPrice, String szTradeNumber, AipayRes aipayRes,
			final SdkApiResult objResult) {
		final String orderInfo = "out_trade_no=\"" + szTradeNumber + "\""
				+ "&subject=\"" + szName + "\""
				+ "&body=\"" + szDescript + "\""
				+ "&total_fee=\"" + szPrice + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String status = getResultStatus(new PayTask(activity).pay(orderInfo, true));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if ("9000".equals(status)) {
							objResult.onSuccess();
						} else if ("8000".equals(status)) {
							objResult.onFailure("支付结果确认中");
						} else if ("6001".equals(status)) {
							objResult.onFailure("支付取消");
						} else {
							objResult.onFailure("支付失败");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Reads the value of "resultStatus={...}" from the SDK's answer.
	 */
	private static String getResultStatus(String result) {
		String key = "resultStatus={";
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		int end = result.indexOf("}", start);
		return end < 0 ? "" : result.substring(start, end);
	}
}
