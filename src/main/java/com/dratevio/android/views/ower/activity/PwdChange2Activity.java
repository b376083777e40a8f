/*
 * Resets the login or payment password with an SMS code sent to the phone saved in SPUtils under
 * "phone". It takes two requests. Tapping textView_code asks api/index/get_vertify for a code, and
 * on success a 60-second TimeCount disables that view and shows the seconds left. The confirm
 * click then checks the code and new password and posts them to forget_pwd or forget_paypwd,
 * chosen by type. onOkResponse handles all three replies by path, and onDestroy cancels the timer.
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
import com.dratevio.android.model.request.RegisterReq;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 修改密码第二步
 */
@EActivity(R.layout.activity_pwdchanage2)
public class PwdChange2Activity extends BaseActivity {

    @ViewById
    EditText editText_code;
    @ViewById
    EditText editText_newpwd;
    @ViewById
    TextView textView_code;
    @ViewById
    TextView textView_name;
    @ViewById
    TextView textView_title;
    /**
     * Read once in initView and used for both the code request and the reset request.
     */
    private String phone;
    private String code;
    private String newPwd;
    /**
     * Null until the first code is sent successfully; each later success replaces it with a new
     * timer.
     */
    private TimeCount timeCount;

    /**
     * "1" selects the login password; any other value selects the payment password.
     */
    @Extra
    String type;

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
        // Falls back to an empty string when nothing is saved, and that value is then shown and
        // sent.
        phone = SPUtils.getParam(this, "phone", "").toString();
        textView_name.setText("该账号绑定手机号为：" + phone);

        if("1".equals(type)){
            textView_title.setText("忘记登录密码");
        }else{
            textView_title.setText("忘记支付密码");
        }



    }

    @Click({R.id.imageView_back, R.id.textView_code, R.id.layout_complete})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();

                break;
            case R.id.textView_code:
                getCode();
                break;
            case R.id.layout_complete:
                if (isOkToReset())
                    resetPassword();
                break;
        }
    }

    //校验验证码和新密码是否已输入
    private boolean isOkToReset() {
        // The code is checked before the password, so only the first missing field is prompted
        // for.
        boolean isOk = false;
        code = editText_code.getText().toString().trim();
        newPwd = editText_newpwd.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.ToastMakeText(this, "请输入验证码");
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.ToastMakeText(this, "请输入密码");
        } else {
            isOk = true;
        }
        return isOk;
    }

    //获取验证码
    public void getCode() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setPhone(phone);
        request.setIfForget("1");
        OkHttpUtils.getInstance().post("api/index/get_vertify", request, BaseResponse.class, this);
    }

    //重置密码
    public void resetPassword() {
        showLoading();
        RegisterReq request = new RegisterReq();
        request.setPhone(phone);
        request.setPwd(newPwd);
        request.setVerify(code);
        // The new password is put in both pwd and paypwd, so the same request object works for
        // either path below.
        request.setPaypwd(newPwd);

        if("1".equals(type)){
            OkHttpUtils.getInstance().post("api/index/forget_pwd", request, BaseResponse.class, this);
        }else{
            OkHttpUtils.getInstance().post("api/index/forget_paypwd", request, BaseResponse.class, this);
        }
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/index/get_vertify":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    // A 60000 ms total with 1000 ms ticks, so the code view stays disabled for
                    // about a minute after each successful send.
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
                    // The confirmation screen opens while this one is removed, on either reset
                    // path.
                    finish();
                    PwdChangeSureActivity_.intent(this).start();

                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
            case "api/index/forget_paypwd":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    finish();
                    PwdChangeSureActivity_.intent(this).start();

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
     * Countdown that drives textView_code: every tick shows the seconds left and keeps the view
     * unclickable, and the finish callback makes it clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            textView_code.setText("再次获取");
            textView_code.setClickable(true);
            textView_code.setTextColor(getResources().getColor(R.color._ffffff));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, e.g. 42750 ms left shows "42秒".
            textView_code.setText(millisUntilFinished / 1000 + "秒");
            textView_code.setTextColor(getResources().getColor(R.color._ffffff));
            // While the countdown runs, taps on the code view are blocked, so no second code can
            // be requested.
            textView_code.setClickable(false);
        }
    }
}
