package com.dratevio.android.views.pay;

import android.app.Activity;

import com.dratevio.android.model.response.AipayRes;

/**
 * Static entry points for each payment method. aliPay and coinPay pass the caller's SdkApiResult
 * on to Alipay and CoinPay.
 */
public class SdkApi {
	/**
	 * 支付宝支付
	 *
	 * @param activity
	 * @param szName
	 *            商品名称
	 * @param szDescript
	 *            交易描述
	 * @param szPrice
	 *            商品价格
	 * @param szTradeNumber
	 *            订单号
	 * @param objResult
	 */
	public static void aliPay(Activity activity, String szName,
			String szDescript, String szPrice, String szTradeNumber,AipayRes aipayRes,
							  SdkApiResult objResult) {


		Alipay.pay(activity, szName, szDescript, szPrice, szTradeNumber,aipayRes,
				objResult);
	}

	/**
	 * 微信支付
	 *
	 * @param activity
	 * @param szTradeNumber
	 *            订单号
	 */
	public static void wechatPay(Activity activity, String szTradeNumber) {
	}

	/**
	 * 余额支付
	 *
	 * @param activity
	 * @param payPwd
	 *            支付密码
	 * @param szTradeNumber
	 *            订单号
	 * @param objResult
	 */
	public static void coinPay(Activity activity, String payPwd,
			String szTradeNumber, SdkApiResult objResult) {
		// CoinPay stores objResult in a static field, so a second call made before the first ends
		// replaces the first callback.
		CoinPay.pay(activity,payPwd,szTradeNumber,objResult);
	}

}
