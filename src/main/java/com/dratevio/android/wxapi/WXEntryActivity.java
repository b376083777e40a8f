/*
 * Empty subclass; all WeChat callback handling comes from the inherited Umeng WXCallbackActivity.
 */
package com.dratevio.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
