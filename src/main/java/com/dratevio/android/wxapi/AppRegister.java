/*
 * Broadcast receiver that registers the app with the WeChat SDK each time it receives a broadcast.
 */
package com.dratevio.android.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// The app id is given here because the API object was created without one.
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
