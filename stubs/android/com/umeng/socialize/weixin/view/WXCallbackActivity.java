// Stand-in for Umeng's WeChat sign-in/share callback screen
// (com.umeng.socialize.weixin.view.WXCallbackActivity): a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
