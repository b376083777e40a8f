/*
 * Registers a new account with a phone number, an SMS code and a password entered twice. A tap on
 * textView_code checks the phone and asks api/index/get_vertify for a code. A tap on
 * layout_register runs isOkToRegister, which copies the fields into members, and then Register
 * posts them to api/index/register. Both replies come back to onOkResponse, keyed by request URL,
 * where a msg of "1" means success. A successful code request starts a 60 s TimeCount that
 * disables the code button and shows the seconds left.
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

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewById
    EditText editText_phone, editText_code, editText_pwd1, editText_pwd2;
    @ViewById
    TextView textView_code, textView_title;

    private String phone, pwd1String, code, pwd2String;
    /**
     * Replaced by a new countdown on each successful code request; onDestroy cancels whichever one
     * it holds.
     */
    private TimeCount timeCount;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("注册");
    }

    @Click({R.id.textView_code, R.id.layout_register, R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_code:// 获取验证码
                // A phone of only spaces trims to empty and gets the empty-number toast, not the
                // format toast.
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
            case R.id.layout_register:// 注册
                // isOkToRegister must come first, since it copies the field values into the
                // members that Register sends.
                if (isOkToRegister()) {
                    Register();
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
     * Checks run in order; only the first failure shows a toast and returns false, and true means
     * every check passed.
     */
    private boolean isOkToRegister() {

        phone = editText_phone.getText().toString().trim();
        code = editText_code.getText().toString().trim();
        pwd1String = editText_pwd1.getText().toString().trim();
        pwd2String = editText_pwd2.getText().toString().trim();

        boolean isOkToRegister = false;

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.ToastMakeText(this, "请输入手机号");
        } else if (!Verification.isMobile(phone)) {
            ToastUtils.ToastMakeText(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(pwd1String)) {
            ToastUtils.ToastMakeText(this, "请输入密码");
        } else if (TextUtils.isEmpty(pwd2String)) {
            ToastUtils.ToastMakeText(this, "请再次输入密码");
        } else if (Verification.isUserpwd(pwd1String)) {
            // This toast shows when Verification.isUserpwd returns true, so registration needs
            // that call to return false for pwd1String.
            ToastUtils.ToastMakeText(this, "请输入由数字或字母组成的6~16位密码");
        } else if (!pwd1String.equals(pwd2String)) {
            // The two passwords are compared after trimming, so "abc123 " and "abc123" count as
            // equal.
            ToastUtils.ToastMakeText(this, "两次密码不一致");
        } else {
            isOkToRegister = true;
        }
        return isOkToRegister;
    }


    public void getCode(String phone) {
        showLoading();
        PhoneReq request = new PhoneReq();
        // No ifForget flag is set here, unlike the reset screen's request.
        request.setPhone(phone);
        OkHttpUtils.getInstance().post("api/index/get_vertify", request, BaseResponse.class, this);
    }

    public void Register() {
        showLoading();
        RegisterReq req = new RegisterReq();
        req.setPhone(phone);
        req.setPwd(pwd1String);
        req.setVerify(code);
        // This path must equal the case label in onOkResponse, or this class leaves the reply
        // unhandled and the loading indicator up.
        OkHttpUtils.getInstance().post("api/index/register", req, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/index/get_vertify":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    // Example: the first tick arrives with just under 60000 ms left and shows 59
                    // after integer division.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    ToastUtils.ToastMakeText(this, "发送成功");
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
            case "api/index/register":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "注册成功");
                    // A successful registration closes the form, back to the screen that opened
                    // it.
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
            textView_code.setText(millisUntilFinished / 1000 + "秒");
            textView_code.setTextColor(getResources().getColor(R.color._999999));
            // Kept unclickable on each tick, so no second code can be requested before the
            // countdown ends.
            textView_code.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Once the 60 s are over, the button's text, clickability and colour are restored.
            textView_code.setText("再次获取");
            textView_code.setClickable(true);
            textView_code.setTextColor(getResources().getColor(R.color.main_color));
        }
    }


}
