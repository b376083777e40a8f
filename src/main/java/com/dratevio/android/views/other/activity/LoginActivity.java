/*
 * Logs a user in with phone and password and routes them by the type extra that
 * SelectLoginUserActivity passes in. A tap on layout_login checks that the phone is present and
 * valid and that the password is not empty, then posts both with type to api/index/login. On a "1"
 * reply, onOkResponse parses LoginRes, stores it through SPUtils and registers the phone as the
 * JPush alias. It then records LOGIN_TYPE and opens MainActivity_ for type "1" or HomeActivity_
 * otherwise. JPushAlias reads the phone member, so the login tap must have set it before the reply
 * arrives.
 */
package com.dratevio.android.views.other.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventLogin;
import com.dratevio.android.model.request.LoginReq;
import com.dratevio.android.model.response.LoginRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.utils.Verification;
import com.dratevio.android.views.saleman.activity.HomeActivity_;

import de.greenrobot.event.EventBus;

import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById
    EditText editText_phone, editText_pwd;
    @ViewById
    TextView textView_title;
    @ViewById
    RelativeLayout rlayout_mainaa;

    private String phone, pwd;
    /**
     * Set from the launching intent; null or any value other than "1" and "2" shows rlayout_mainaa
     * yet takes the non-"1" route after a successful login.
     */
    @Extra
    String type;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("账号登录");
        // Only type "2" hides rlayout_mainaa.
        if ("2".equals(type)) {
            rlayout_mainaa.setVisibility(View.GONE);
        } else {
            rlayout_mainaa.setVisibility(View.VISIBLE);
        }
    }

    @Click({R.id.layout_register, R.id.layout_login, R.id.textView_forgetpwd})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_register://注册
                RegisterActivity_.intent(this).start();
                break;
            case R.id.textView_forgetpwd:
                ForgetPwdActivity_.intent(this).start();
                break;
            case R.id.layout_login://登录
                // Both fields are read again and trimmed on each tap, so surrounding spaces never
                // reach the server.
                phone = editText_phone.getText().toString().trim();
                pwd = editText_pwd.getText().toString().trim();
                if (phone == null || "".equals(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入手机号码");
                } else {
                    if (Verification.isMobile(phone)) {
                        if (pwd == null || "".equals(pwd)) {
                            ToastUtils.ToastMakeText(this, "请输入密码");
                        } else {
                            // 去登录
                            Login(phone, pwd);

                        }
                    } else {
                        ToastUtils.ToastMakeText(this, "请输入正确的手机号");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 登录请求
     */
    private void Login(String name, String pwd) {

        LoginReq req = new LoginReq();
        req.setPhone(name);
        req.setPwd(pwd);
        // The chosen login kind travels with the credentials.
        req.setType(type);
        OkHttpUtils.getInstance().post("api/index/login", req, BaseResponse.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/index/login":
                if ("1".equals(responseObject.getMsg())) {
                    // A null parse result ends handling with no message: nothing is stored and
                    // this screen stays open.
                    LoginRes res = JsonUtil.getObj(responseObject.getData(), LoginRes.class);
                    if (res != null) {
                        // 保存用户信息
                        SPUtils.saveObject(LoginActivity.this, res);
                        // 设置极光推送别名
                        JPushAlias();
                        if ("1".equals(type)) {
                            // LOGIN_TYPE is stored as the int 1 here and 2 in the other branch.
                            SPUtils.setParam(this, "LOGIN_TYPE", 1);
                            // Subscribers to EventLogin hear of the login before MainActivity_
                            // starts.
                            EventBus.getDefault().post(new EventLogin(true));
                            MainActivity_.intent(this).start();

                        } else {
                            SPUtils.setParam(this, "LOGIN_TYPE", 2);
                            HomeActivity_.intent(this).start();
                            // The existing MainActivity is closed through its static instance, so
                            // going back from the home screen does not land on it.
                            MainActivity.instance.finish();
                        }
                        // Runs in both branches after the next screen has been started, so back
                        // does not return to the login form.
                        finish();
                    }

                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
            default:
                break;
        }
    }


    private void JPushAlias() {

        Log.i(">>>", "openId=" + phone);
        // The alias is the phone read at the last login tap; the callback only logs the result
        // code.
        JPushInterface.setAlias(this, phone, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Log.i(">>>", "Jpush status:" + responseCode);
            }
        });
    }

}
