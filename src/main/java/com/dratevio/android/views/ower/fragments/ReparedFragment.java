/*
 * Sends one unpaged repair list request, carrying the key and the status argument, when the views
 * are ready. If the reply's msg is not "1", the server's error message is shown as a toast.
 */
package com.dratevio.android.views.ower.fragments;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseFragment;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * 已维修
 */
@EFragment(R.layout.fragment_repared)
public class ReparedFragment extends BaseFragment {
    @FragmentArg
    String status;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        getList();
    }

    public void getList() {
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setState(status);
        // The same endpoint that the paged repair lists call, but sent with a PhoneReq that has no
        // page or length.
        OkHttpUtils.getInstance().post("api/personal/repair_list_get", request,
                BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Only replies to the repair list URL are handled.
        switch (responseObject.getUrl()) {
            case "api/personal/repair_list_get":
                if ("1".equals(responseObject.getMsg())) {
                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getErrMsg());
                }
                break;
        }
    }
}
