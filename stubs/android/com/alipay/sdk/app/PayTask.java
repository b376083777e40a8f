// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask), a billing service: it
// always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay() blocks like the SDK's and answers in the SDK's result format, always with resultStatus
 * 6001 (cancelled by the user).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
