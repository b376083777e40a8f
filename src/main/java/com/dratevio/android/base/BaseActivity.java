package com.dratevio.android.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.utils.ImageLoaderUtils;
import com.dratevio.android.utils.SPUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Base of the app's screens. Each screen is its own OkHttpUtils listener and overrides onOkResponse
 * to route the answers by URL.
 */
public class BaseActivity extends FragmentActivity implements OkHttpUtils.OnOkHttpListener<BaseResponse> {
    private ProgressDialog progressDialog;
    private DisplayImageOptions options;

    @Override
    public void onOkResponse(BaseResponse responseObject) {

    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no loading is showing.
     */
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The session key saved from LoginRes by SPUtils.saveObject; "" when logged out.
     */
    public String getKey() {
        return SPUtils.getParam(this, "key", "").toString();
    }

    /**
     * LOGIN_TYPE: 1 user, 2 clerk, 0 logged out.
     */
    public int getUserType() {
        return (int) SPUtils.getParam(this, "LOGIN_TYPE", 0);
    }

    public DisplayImageOptions getOptions() {
        if (options == null) {
            options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
        }
        return options;
    }
}
