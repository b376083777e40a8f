// Stand-in for the WeChat SDK's pay response (com.tencent.mm.sdk.modelpay.PayResp).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    /** 5: the pay command's type. */
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
