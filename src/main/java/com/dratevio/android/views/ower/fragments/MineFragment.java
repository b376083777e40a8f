/*
 * Shows either a login entry or the stored profile (nickname, phone, balance read through
 * SPUtils), chosen by the LOGIN_TYPE preference, and sends taps to the personal screens.
 * getUserinfo posts api/personal/get_base_info. onOkResponse saves the returned UserinfoRes with
 * SPUtils.saveObject and redraws. onResume reads LOGIN_TYPE again each time the fragment comes
 * back. The fragment registers with EventBus once its views are bound and unregisters in
 * onDestroy. In between, an EventLogin with its refresh flag set triggers a new profile request.
 */
package com.dratevio.android.views.ower.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseFragment;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventLogin;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.UserinfoRes;
import com.dratevio.android.utils.IntentUtils;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.views.home.activity.RepairListActivity_;
import com.dratevio.android.views.ower.activity.Address_ManagerActivity_;
import com.dratevio.android.views.ower.activity.ContactUsActivity_;
import com.dratevio.android.views.ower.activity.JoinUsActivity_;
import com.dratevio.android.views.ower.activity.LevelActivity_;
import com.dratevio.android.views.ower.activity.MyAddCardActivity_;
import com.dratevio.android.views.ower.activity.MyOrderListActivity_;
import com.dratevio.android.views.ower.activity.MymessageActivity_;
import com.dratevio.android.views.ower.activity.PwdChange1Activity_;
import com.dratevio.android.views.ower.activity.RechargeRecordActivity_;
import com.dratevio.android.views.ower.activity.RecruitActivity_;
import com.dratevio.android.views.ower.activity.SuggestActivity_;
import com.dratevio.android.views.ower.activity.UserInfoActivity_;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的. The logged-in user's nickname, phone and balance, or a login entry, and one entry per
 * personal screen.
 */
@EFragment(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {
    @ViewById
    TextView textView_title, textView_name, textView_phone, textView_balance;
    @ViewById
    LinearLayout layout_user, layout_login;

    /**
     * A copy of LOGIN_TYPE, where 0 means logged out. showUser and click both read this copy, so
     * it must be refreshed from SPUtils before they run. Until the first onResume it stays 0, so
     * any guarded entry leads to login.
     */
    private int typeLogin = 0;

    @AfterViews
    void init() {
        textView_title.setText("我的");
        // The check keeps a second binding of the views from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Stored profile values may be older than the server's, so a logged-in start asks again.
        if ((int) SPUtils.getParam(getActivity(), "LOGIN_TYPE", 0) != 0) {
            getUserinfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a login, logout or profile edit made elsewhere shows.
        typeLogin = (int) SPUtils.getParam(getActivity(), "LOGIN_TYPE", 0);
        showUser();
    }

    /**
     * The layout is chosen on typeLogin alone. The texts show whatever SPUtils last stored, so
     * with no stored balance the line reads "余额:" followed by nothing.
     */
    private void showUser() {
        if (typeLogin == 0) {
            layout_login.setVisibility(View.VISIBLE);
            layout_user.setVisibility(View.GONE);
        } else {
            layout_login.setVisibility(View.GONE);
            layout_user.setVisibility(View.VISIBLE);
            textView_name.setText(SPUtils.getParam(getActivity(), "nickname", "").toString());
            textView_phone.setText(SPUtils.getParam(getActivity(), "phone", "").toString());
            textView_balance.setText("余额:" + SPUtils.getParam(getActivity(), "balance", "").toString());
        }
    }

    /**
     * Contact, join, recruit and level pages need no account. Every other entry first sends a
     * logged-out user to login.
     */
    @Click({R.id.layout_login, R.id.layout_user, R.id.textView_order, R.id.textView_recharge, R.id.textView_record,
            R.id.textView_repair, R.id.textView_address, R.id.textView_message, R.id.textView_pwd, R.id.textView_paypwd,
            R.id.textView_suggest, R.id.textView_contact, R.id.textView_join, R.id.textView_recruit, R.id.textView_level})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_contact:
                ContactUsActivity_.intent(getActivity()).start();
                return;
            case R.id.textView_join:
                JoinUsActivity_.intent(getActivity()).start();
                return;
            case R.id.textView_recruit:
                RecruitActivity_.intent(getActivity()).start();
                return;
            case R.id.textView_level:
                LevelActivity_.intent(getActivity()).start();
                return;
        }
        // Only the ids the first switch did not handle reach this point. layout_login has no case
        // below, so its only effect is sending a logged-out user to login.
        if (typeLogin == 0) {
            IntentUtils.IntentLoginActivity(getActivity());
            return;
        }
        switch (view.getId()) {
            case R.id.layout_user:
                UserInfoActivity_.intent(getActivity()).start();
                break;
            case R.id.textView_order:
                MyOrderListActivity_.intent(getActivity()).start();
                break;
            case R.id.textView_recharge:
                MyAddCardActivity_.intent(getActivity()).start();
                break;
            case R.id.textView_record:
                RechargeRecordActivity_.intent(getActivity()).start();
                break;
            case R.id.textView_repair:
                RepairListActivity_.intent(getActivity()).start();
                break;
            case R.id.textView_address:
                Address_ManagerActivity_.intent(getActivity()).start();
                break;
            case R.id.textView_message:
                MymessageActivity_.intent(getActivity()).start();
                break;
            case R.id.textView_pwd:
                // "1" selects the login password.
                PwdChange1Activity_.intent(getActivity()).type("1").start();
                break;
            case R.id.textView_paypwd:
                // Any other type selects the pay password.
                PwdChange1Activity_.intent(getActivity()).type("2").start();
                break;
            case R.id.textView_suggest:
                SuggestActivity_.intent(getActivity()).start();
                break;
        }
    }

    /***
     * 获取用户信息
     */
    private void getUserinfo() {
        // The fragment passes itself as listener, so the answer arrives in its onOkResponse. The
        // request carries the key from getKey().
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        OkHttpUtils.getInstance().post("api/personal/get_base_info", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Responses are told apart by the url they were posted to.
        switch (responseObject.getUrl()) {
            case "api/personal/get_base_info":
                // Only a msg of "1" counts as success. Any other answer, or data that does not
                // parse into a UserinfoRes, leaves the stored values and the page as they were.
                if ("1".equals(responseObject.getMsg())) {
                    UserinfoRes userinfoRes = JsonUtil.getObj(responseObject.getData(), UserinfoRes.class);
                    if (userinfoRes != null) {
                        SPUtils.saveObject(getActivity(), userinfoRes);
                        // LOGIN_TYPE is read back after the save instead of being assumed
                        // unchanged, so the layout follows whatever is stored now.
                        typeLogin = (int) SPUtils.getParam(getActivity(), "LOGIN_TYPE", 0);
                        showUser();
                    }
                }
                break;
        }
    }

    /**
     * EventBus calls this by its name on the main thread after a login or a balance change.
     */
    public void onEventMainThread(EventLogin event) {
        if (event != null && event.isRefersh()) {
            getUserinfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register in init, so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
