/*
 * Sends a WeChat app-payment request built from server-prepared WechatRes data. getInstance lazily
 * creates one shared instance, which also creates the WeChat API with the response's app id. Later
 * calls return that same instance and ignore their arguments until pay() runs. pay copies the
 * prepay fields into a PayReq, registers the app id and sends the request. It then clears the
 * shared instance, so the next getInstance builds from fresh data.
 */
package com.dratevio.android.views.pay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dratevio.android.model.response.WechatRes;

public class WechatPay1 {

    private Activity context;

    private IWXAPI api = null;
    private PayReq req = null;
    private WechatRes wechatRes;

    public static WechatPay1 wechatPay;

    private WechatPay1(Activity context,WechatRes wechatRes) {
        this.context = context;
        this.wechatRes=wechatRes;

        api = WXAPIFactory.createWXAPI(context, wechatRes.getAppid(), false);
        // This registration uses a fixed string; the response's app id is registered again just
        // before sending.
        api.registerApp("YOUR_WECHAT_APP_ID");	// 微信API
        req = new PayReq();
    }

    public static WechatPay1 getInstance(Activity context,WechatRes wechatRes) {
        if (null == wechatPay) {
            wechatPay = new WechatPay1(context,wechatRes);
        }

        return wechatPay;
    }

    /**
     * 支付请求
     */
    public void pay() {
        WxCreateOrder();
    }

    /**
     *  创建订单到微信
     */
    private void WxCreateOrder() {
        req.openId = wechatRes.getAppid();
        req.appId = wechatRes.getAppid();
        req.partnerId = wechatRes.getMch_id();
        req.prepayId = wechatRes.getPrepay_id();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechatRes.getNonce_str();
        req.timeStamp = wechatRes.getTimestamp();
        req.sign = wechatRes.getSign();
        api.registerApp(wechatRes.getAppid());
        api.sendReq(req);
        // Clearing the static reference means the next getInstance call builds a new instance with
        // its own WechatRes, not this one.
        wechatPay = null;
    }
}
