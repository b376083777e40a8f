/*
 * Changes the bound phone number in two steps. A code tap checks the number and requests an SMS
 * code from api/index/get_vertify; a success starts a 60-second countdown on the button. A confirm
 * tap checks the number and code again and sends both with the user key to
 * api/personal/edit_base_info. A success stores the number locally and closes the screen. Both
 * replies arrive in onOkResponse and are told apart by url, and each one closes the loading
 * indicator.
 */
package com.dratevio.android.views.ower.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.utils.Verification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Binds a new phone number: an SMS code is sent to it, and the number is saved with that code.
 * On success it is stored in SPUtils as "phone", where UserInfoActivity reads it on return.
 */
@EActivity(R.layout.activity_changephone)
public class ChangePhoneActivity extends BaseActivity {
    @ViewById
    TextView textView_title, textView_code;
    @ViewById
    EditText editText_phone, editText_code;

    /**
     * Set by both taps; the confirm tap reads the input again, so the saved number is the text
     * present at confirm.
     */
    private String phone;
    private String code;
    private TimeCount timeCount;

    @AfterViews
    void init() {
        textView_title.setText("修改手机号");
    }

    @Click({R.id.imageView_back, R.id.textView_code, R.id.textView_sure})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // The number is checked before a code is requested, with the same checks the confirm
            // step repeats.
            case R.id.textView_code:
                phone = editText_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入手机号");
                } else if (!Verification.isMobile(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入正确的手机号");
                } else {
                    getCode();
                }
                break;
            case R.id.textView_sure:
                phone = editText_phone.getText().toString().trim();
                code = editText_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入手机号");
                } else if (!Verification.isMobile(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.ToastMakeText(this, "请输入验证码");
                } else {
                    postPhone();
                }
                break;
        }
    }

    //获取验证码
    public void getCode() {
        showLoading();
        PhoneReq request = new PhoneReq();
        // The code request carries only the phone, without the user key.
        request.setPhone(phone);
        OkHttpUtils.getInstance().post("api/index/get_vertify", request, BaseResponse.class, this);
    }

    //修改手机号
    public void postPhone() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setPhone(phone);
        // The code typed by the user is sent with the new number in one request.
        request.setVerify(code);
        OkHttpUtils.getInstance().post("api/personal/edit_base_info", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/index/get_vertify":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    // The timer starts only on a successful send, so after a failed send the
                    // button stays clickable and the user can try again.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    ToastUtils.ToastMakeText(this, "发送成功");
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
            case "api/personal/edit_base_info":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    // Stored only after success, under the key UserInfoActivity reads.
                    SPUtils.setParam(this, "phone", phone);
                    ToastUtils.ToastMakeText(this, "修改成功");
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        if (timeCount != null) timeCount.cancel();
    }

    /**
     * Shows the seconds left on the code button and keeps it unclickable until the countdown ends.
     */
    class TimeCount extends CountDownTimer {
        /**
         * Counts down for millisInFuture, with a tick every countDownInterval; the only caller
         * passes 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 4500 ms left shows "4秒".
            textView_code.setText(millisUntilFinished / 1000 + "秒");
            textView_code.setTextColor(getResources().getColor(R.color._999999));
            // Set on every tick, which keeps the button blocked for the whole countdown.
            textView_code.setClickable(false);
        }

        @Override
        public void onFinish() {
            // At the end the button reads "再次获取" and takes taps again, with the main colour back.
            textView_code.setText("再次获取");
            textView_code.setClickable(true);
            textView_code.setTextColor(getResources().getColor(R.color.main_color));
        }
    }
}
