/*
 * Runs a password reset in two server round trips. A tap on textView_code checks the phone number
 * and asks api/index/get_vertify for an SMS code, with ifForget set to "1". A tap on
 * layout_register runs isOkToReset, which fills the phone, code and password members, and then
 * resetPassword posts them to api/index/forget_pwd. Both replies arrive in onOkResponse, which
 * tells them apart by the URL the response carries. A successful code request starts a 60 s
 * TimeCount that keeps the code button disabled until it runs out.
 */
package com.dratevio.android.views.other.activity;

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
import com.dratevio.android.model.request.RegisterReq;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.utils.Verification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_forgetpwd)
public class ForgetPwdActivity extends BaseActivity {

    @ViewById
    EditText editText_phone, editText_code, editText_pwd1, editText_pwd2;
    @ViewById
    TextView textView_code, textView_title;

    /**
     * The click handler and isOkToReset fill these from the input fields; resetPassword sends
     * whatever the last check read.
     */
    private String phone, pwd1String, code, pwd2String;
    /**
     * Kept so onDestroy can cancel the running countdown; each successful code request replaces it
     * with a new one.
     */
    private TimeCount timeCount;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("忘记密码");
    }

    /**
     * One handler serves all three clickable views and branches on the id of the view that was
     * tapped.
     */
    @Click({R.id.textView_code, R.id.layout_register, R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_code:// 获取验证码
                // The number is read again on each tap, so the code goes to what the field holds
                // now; a field of only spaces trims to empty and gets the empty-number toast.
                phone = editText_phone.getText().toString().trim();
                if (phone == null || "".equals(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入手机号");
                } else {
                    if (Verification.isMobile(phone)) {
                        getCode(phone);
                    } else {
                        ToastUtils.ToastMakeText(this, "请输入正确的手机号");
                    }
                }
                break;
            case R.id.layout_register:// 找回密码
                // A failing check has already shown its own toast, so the click ends here without
                // a request.
                if (isOkToReset()) {
                    resetPassword();
                }
                break;
            case R.id.imageView_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * This reads all four fields into the members that resetPassword() sends, so it must run before
     * resetPassword(). The checks run in order, and only the first one that fails shows a toast.
     */
    private boolean isOkToReset() {

        phone = editText_phone.getText().toString().trim();
        code = editText_code.getText().toString().trim();
        pwd1String = editText_pwd1.getText().toString().trim();
        pwd2String = editText_pwd2.getText().toString().trim();

        boolean isOkToReset = false;

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.ToastMakeText(this, "请输入手机号");
        } else if (!Verification.isMobile(phone)) {
            ToastUtils.ToastMakeText(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(pwd1String)) {
            ToastUtils.ToastMakeText(this, "请输入密码");
        } else if (TextUtils.isEmpty(pwd2String)) {
            ToastUtils.ToastMakeText(this, "请再次输入密码");
        } else if (Verification.isUserpwd(pwd1String)) {
            // This branch fails when Verification.isUserpwd returns true, so a reset goes ahead
            // only when that call returns false for pwd1String.
            ToastUtils.ToastMakeText(this, "请输入由数字或字母组成的6~16位密码");
        } else if (!pwd1String.equals(pwd2String)) {
            // Only pwd1String goes through the rule check; requiring pwd2String to equal it makes
            // the rule hold for both, e.g. "abc123" and "abc124" stop here.
            ToastUtils.ToastMakeText(this, "两次密码不一致");
        } else {
            isOkToReset = true;
        }
        return isOkToReset;
    }


    public void getCode(String phone) {
        // Paired with the dismissLoading call in onOkResponse for this path.
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setPhone(phone);
        // The "1" flag marks the code request as being for a reset; RegisterActivity sends the
        // same request type without setting it.
        request.setIfForget("1");
        // onOkResponse matches its reply on this same path string, so the two must stay identical.
        OkHttpUtils.getInstance().post("api/index/get_vertify", request, BaseResponse.class, this);
    }

    public void resetPassword() {
        showLoading();
        RegisterReq req = new RegisterReq();
        req.setPhone(phone);
        req.setPwd(pwd1String);
        req.setVerify(code);
        OkHttpUtils.getInstance().post("api/index/forget_pwd", req, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Each case label must equal the path string passed to post(), or this class leaves the
        // reply unhandled and the loading indicator up.
        switch (responseObject.getUrl()) {
            case "api/index/get_vertify":
                dismissLoading();
                // The server signals success with a msg of "1"; any other value shows the server's
                // getErrMsg() text instead.
                if ("1".equals(responseObject.getMsg())) {
                    // 60000 ms in 1000 ms steps gives about 60 ticks; the first arrives with just
                    // under 60000 ms left and shows 59.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    ToastUtils.ToastMakeText(this, "发送成功");
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
            case "api/index/forget_pwd":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "找回密码成功");
                    // After a successful reset the screen closes, returning the user to the screen
                    // that opened it.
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

    //倒计时
    class TimeCount extends
            CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 45800 ms left shows 45.
            textView_code.setText(millisUntilFinished / 1000 + "秒");
            textView_code.setTextColor(getResources().getColor(R.color._999999));
            // Set unclickable on every tick so no second code can be requested mid-countdown.
            textView_code.setClickable(false);
        }

        @Override
        public void onFinish() {
            textView_code.setText("再次获取");
            // Restores the text, clickability and main colour once the countdown runs out.
            textView_code.setClickable(true);
            textView_code.setTextColor(getResources().getColor(R.color.main_color));
        }
    }


}
