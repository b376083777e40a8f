// Stand-in for WeChat pay (com.tencent.mm.sdk.openapi.WXAPIFactory), a billing service: it answers
// unpaid.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * sendReq answers a PayReq the way WeChat does, by starting the app's
 * {@code <package>.wxapi.WXPayEntryActivity} with the response in the extras; handleIntent reads it
 * back and calls onResp. The answer is payResult: -2 (cancelled) unless test code sets it.
 */
public class WXAPIFactory {

    /** errCode of every pay answer. Only tests may set 0 (paid). */
    public static int payResult = -2;

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TYPE = "_wxapi_command_type";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Any app id is accepted.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_TYPE, PayResp.TYPE);
                intent.putExtra(EXTRA_ERR_CODE, payResult);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
