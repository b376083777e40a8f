package com.dratevio.android.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.utils.SPUtils;

/**
 * Base of the app's fragments; like BaseActivity, each fragment is its own OkHttpUtils listener.
 */
public class BaseFragment extends Fragment implements OkHttpUtils.OnOkHttpListener<BaseResponse> {
    private ProgressDialog progressDialog;

    @Override
    public void onOkResponse(BaseResponse responseObject) {

    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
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
        return SPUtils.getParam(getActivity(), "key", "").toString();
    }
}
