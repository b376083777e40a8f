/*
 * Changes either the login or the payment password from an old and a new value. The type extra
 * picks the mode: "1" means login password, and any other value or a missing extra means payment
 * password. initView and postPassword test it the same way. The confirm click requires both fields
 * to be non-empty after trimming, then posts to api/personal/edit_base_info. On success it opens
 * PwdChangeSureActivity_ and closes this screen.
 */
package com.dratevio.android.views.ower.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 修改密码一步
 */
@EActivity(R.layout.activity_pwdchanage1)
public class PwdChange1Activity extends BaseActivity {

    @ViewById
    EditText editText_oldpwd;
    @ViewById
    EditText editText_newpwd;
    @ViewById
    TextView textView_title;

    /**
     * "1" selects the login password; anything else, including null, selects the payment password.
     */
    @Extra
    String type;
    private String oldPwd;
    private String newPwd;


    /**
     * 初始化所有组件
     */
    @AfterViews
    void init() {
        initView();
    }


    /**
     * 初始化UI
     */
    public void initView() {

        if("1".equals(type)){
            textView_title.setText("修改登录密码");
        }else{
            textView_title.setText("修改支付密码");
        }

    }

    @Click({R.id.imageView_back, R.id.layout_complete})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.layout_complete:
                // Both values are trimmed, so leading and trailing spaces are never sent.
                oldPwd = editText_oldpwd.getText().toString().trim();
                newPwd = editText_newpwd.getText().toString().trim();

                // The old password is checked first, so when both fields are empty only the
                // old-password prompt appears.
                if (!"".equals(oldPwd) && oldPwd != null) {
                    if (!"".equals(newPwd) && newPwd != null) {
                        postPassword();
                    } else {
                        ToastUtils.ToastMakeText(this, "请输入新密码");
                    }
                } else {
                    ToastUtils.ToastMakeText(this, "请输入旧密码");
                }

                break;
        }
    }

    //修改密码
    public void postPassword() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        // The same type test picks which pair of request fields is filled; the other pair is left
        // unset.
        if("1".equals(type)){
            request.setOld_pwd(oldPwd);
            request.setNew_pwd(newPwd);
        }else{
            request.setOld_paypwd(oldPwd);
            request.setNew_paypwd(newPwd);
        }

        // The reply is handled in onOkResponse under this same path.
        OkHttpUtils.getInstance().post("api/personal/edit_base_info", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/edit_base_info":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    // The confirmation screen is started and this one finished, so pressing back
                    // there does not return here.
                    PwdChangeSureActivity_.intent(this).start();
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;

        }
    }
}
