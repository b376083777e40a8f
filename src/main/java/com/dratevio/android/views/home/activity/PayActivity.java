/*
 * Pays for an order passed in as extras (price, orderNo, goodsname, type). The user picks one of
 * four methods, and the confirm button sends the request for that method. Balance checks the saved
 * balance, asks for a pay password in a popup and posts pay_by_wallet. Alipay gets a server order
 * and hands it to SdkApi.aliPay. WeChat gets an order and launches WechatPay1, and cash on
 * delivery posts pay_by_cod. Replies reach onOkResponse keyed by URL. Balance and Alipay successes
 * post EventLogin and EventOrder, cash on delivery posts EventOrder, and each of these opens the
 * order list.
 */
package com.dratevio.android.views.home.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventLogin;
import com.dratevio.android.model.eventbus.EventOrder;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.AipayRes;
import com.dratevio.android.model.response.WechatRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.ower.activity.MyOrderListActivity_;
import com.dratevio.android.views.ower.activity.PwdChange2Activity_;
import com.dratevio.android.views.pay.SdkApi;
import com.dratevio.android.views.pay.SdkApiResult;
import com.dratevio.android.views.pay.WechatPay1;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay)
public class PayActivity extends BaseActivity implements View.OnClickListener {

    @ViewById
    TextView textView_title;
    @ViewById
    TextView textView_price;
    @ViewById
    TextView textView_orderNo;
    @ViewById
    ImageView imageView_1;
    @ViewById
    ImageView imageView_2;
    @ViewById
    ImageView imageView_3;
    @ViewById
    ImageView imageView_4;
    @ViewById
    RelativeLayout layout_pay;
    @Extra
    String price;
    @Extra
    String orderNo;
    @Extra
    String goodsname;
    @Extra
    String type;

    /**
     * The popup and its views are created the first time the balance password is needed and reused
     * on later shows.
     */
    private View popView;
    private PopupWindow popupWindow;
    private EditText editText_pay_pw;
    private ImageButton cancel_pay;
    private TextView back_pw;
    private TextView pay_btn;
    //1：余额 2：支付宝 3：微信 4：货到付款
    private int pay_away = 2;
    /**
     * Check marks in the same order as the four method rows. initCheckBox indexes this array with
     * 0 to 3.
     */
    private ImageView[] imageViews;


    @AfterViews
    void init() {
        initView();

    }

    public void initView() {
        textView_title.setText("支付");
        textView_price.setText(price + " 元");
        textView_orderNo.setText(orderNo);
        // The array order fixes the mapping from row index i to pay_away i + 1.
        imageViews = new ImageView[]{imageView_1, imageView_2, imageView_3, imageView_4,};
        // Selecting index 0 here makes the first method (pay_away 1) the starting choice,
        // overriding the field's initial 2.
        initCheckBox(0);
    }

    @Click({
            R.id.textView_sure,
            R.id.ralyout_1,
            R.id.ralyout_2,
            R.id.ralyout_3,
            R.id.ralyout_4,
            R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_sure:
                Submit();
                break;
            case R.id.imageView_back:
                finish();
                break;
            case R.id.ralyout_2:
                initCheckBox(1);
                break;
            case R.id.ralyout_3:
                initCheckBox(2);
                break;
            case R.id.ralyout_1:
                initCheckBox(0);
                break;
            case R.id.ralyout_4:
                initCheckBox(3);
                break;
            default:
                break;

        }
    }

    /**
     * Hides all four marks, shows the chosen one and records the method. For example, ralyout_3
     * calls this with 2, which sets pay_away to 3.
     */
    public void initCheckBox(int i) {
        for (int j = 0; j < 4; j++) {
            imageViews[j].setVisibility(View.GONE);
        }
        imageViews[i].setVisibility(View.VISIBLE);
        pay_away = i + 1;
    }

    private void Submit() {
        if (pay_away == 1) {
            // Both the order price and the saved "balance" are parsed as doubles. For example,
            // price "30.5" with balance "50" opens the password popup, and price "60" shows the
            // low-balance toast.
            if (Double.parseDouble(price) <= Double.parseDouble(SPUtils.getParam(this, "balance", "").toString())) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                showPopWindow();
            } else {
                ToastUtils.ToastMakeText(this, "账户余额不足，请选择其他支付方式");
            }

        } else if (pay_away == 2) {
            getAipay();
        } else if (pay_away == 3) {
            weChet();
        } else if (pay_away == 4) {
            PayFree();
        }
    }

    /**
     * Hands goodsname (twice), the price and the order number to the Alipay SDK. On success it
     * notifies listeners, opens the order list for this order number and closes. On failure it
     * shows the SDK message and stays open.
     */
    public void aipay(AipayRes aipayRes, final String orderNo){
        SdkApi.aliPay(PayActivity.this, goodsname, goodsname, price+"", orderNo, aipayRes, new SdkApiResult() {
            @Override
            public void onSuccess() {
                ToastUtils.ToastMakeText(PayActivity.this, "支付成功！");
                EventBus.getDefault().post(new EventLogin(true));
                EventBus.getDefault().post(new EventOrder(true));
                MyOrderListActivity_.intent(PayActivity.this).order_number(orderNo).start();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.ToastMakeText(PayActivity.this, msg);
            }
        });

    }

    /**
     * Cash on delivery sends only the key and order number.
     */
    public void PayFree(){
        showLoading();
        PhoneReq maintenPayReq = new PhoneReq();
        maintenPayReq.setKey(getKey());
        maintenPayReq.setOrder_number(orderNo);
        OkHttpUtils.getInstance().post("api/personal/pay_by_cod",maintenPayReq, BaseResponse.class,this);
    }

    /**
     * The wallet payment also sends the type extra and the entered password. Its reply is handled
     * under pay_by_wallet.
     */
    public void PayBanalce(String pw){
        showLoading();
        PhoneReq maintenPayBalanceReq = new PhoneReq();
        maintenPayBalanceReq.setOrder_number(orderNo);
        maintenPayBalanceReq.setType(type);
        maintenPayBalanceReq.setKey(getKey());
        maintenPayBalanceReq.setPaypwd(pw);
        OkHttpUtils.getInstance().post("api/personal/pay_by_wallet",maintenPayBalanceReq, BaseResponse.class,this);
    }

    /**
     * No loading view is shown here, which is why the wxpay reply case does not dismiss one.
     */
    private void weChet() {
        PhoneReq wechatReq = new PhoneReq();
        wechatReq.setKey(getKey());
        wechatReq.setOrder_number(orderNo);
        wechatReq.setTotal_price("" + price);
        OkHttpUtils.getInstance().post("api/wxpay/get_order", wechatReq, BaseResponse.class, this);
    }

    /**
     * Sends only the order number and total price, with no key.
     */
    public void getAipay(){
        showLoading();
        PhoneReq phoneReq = new PhoneReq();
        phoneReq.setOrder_number(orderNo);
        phoneReq.setTotal_price(price+"");
        OkHttpUtils.getInstance().post("api/alipay/set_order",phoneReq, BaseResponse.class,this);
    }

    @Override
    public void onOkResponse(BaseResponse baseResponse) {
        switch (baseResponse.getUrl()) {
            case "api/personal/pay_by_wallet":
                dismissLoading();
                if ("1".equals(baseResponse.getMsg())) {
                    ToastUtils.ToastMakeText(this, "支付成功！");
                    EventBus.getDefault().post(new EventLogin(true));
                    EventBus.getDefault().post(new EventOrder(true));
                    MyOrderListActivity_.intent(this).start();
                    // pay_by_wallet is only sent from the popup's pay button, so popupWindow
                    // exists by the time this reply arrives.
                    popupWindow.dismiss();
                    finish();
                }else {
                    // The server's errMsg is shown and the popup stays open so the user can try
                    // again.
                    ToastUtils.ToastMakeText(this, baseResponse.getErrMsg());
                }
                break;
            case "api/personal/pay_by_cod":
                dismissLoading();
                if ("1".equals(baseResponse.getMsg())) {
                    ToastUtils.ToastMakeText(this, "提交成功！");
                    EventBus.getDefault().post(new EventOrder(true));
                    MyOrderListActivity_.intent(this).start();
                    finish();
                }else {
                    ToastUtils.ToastMakeText(this, baseResponse.getErrMsg());
                }
                break;
            case "api/alipay/set_order":
                dismissLoading();
                if ("1".equals(baseResponse.getMsg())) {
                    ToastUtils.ToastMakeText(PayActivity.this, "下单成功，正在跳转到支付宝");
                    AipayRes aipayRes = JsonUtil.getObj(baseResponse.getData(), AipayRes.class);
                    aipay(aipayRes, orderNo);
                }else {
                    ToastUtils.ToastMakeText(this, baseResponse.getErrMsg());
                }
                break;
            case "api/wxpay/get_order":
                if ("1".equals(baseResponse.getMsg())) {
                    WechatRes wechatRes = JsonUtil.getObj(baseResponse.getData(), WechatRes.class);
                    if (wechatRes != null) {
                        ToastUtils.ToastMakeText(PayActivity.this, " 下单成功，正在跳转微信支付");
                        // The order number and a Pay_away of "1" are saved to SPUtils before
                        // WeChat is launched, so they outlast this screen.
                        SPUtils.setParam(PayActivity.this, "order_number", orderNo);
                        SPUtils.setParam(PayActivity.this, "Pay_away", "1");
                        WechatPay1.getInstance(PayActivity.this, wechatRes).pay();
                    }
                }
                break;
        }
    }

    private void showPopWindow() {
        // The views are looked up and the listeners attached again on every show, which is
        // harmless because the same popup view is reused.
        if (popView == null) popView = LayoutInflater.from(this).inflate(R.layout.pay_password, null);
        // Focusable is set so the password EditText inside the popup can take input.
        if (popupWindow == null) popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        // Anchored to the bottom of the window that holds layout_pay.
        popupWindow.showAtLocation(layout_pay, Gravity.BOTTOM, 0, 0);
        editText_pay_pw = (EditText) popView.findViewById(R.id.editText_pay_pw);
        cancel_pay = (ImageButton) popView.findViewById(R.id.cancel_pay);
        back_pw = (TextView) popView.findViewById(R.id.back_pw);
        pay_btn = (TextView) popView.findViewById(R.id.pay_btn);
        cancel_pay.setOnClickListener(this);
        back_pw.setOnClickListener(this);
        pay_btn.setOnClickListener(this);
    }


    /**
     * Handles only the popup's three buttons, registered in showPopWindow; the screen's own
     * buttons go through click().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_pay:
                popupWindow.dismiss();
                break;
            case R.id.pay_btn:
                // Only a fully empty entry is rejected. The text is not trimmed, so a space is
                // sent as the password.
                if (!"".equals(editText_pay_pw.getText().toString())) {
                    PayBanalce(editText_pay_pw.getText().toString());
                } else {
                    ToastUtils.ToastMakeText(this, "支付密码不可为空");
                }
                break;
            case R.id.back_pw:
                // Opens the password change screen with type "2" while leaving the popup and this
                // screen in place.
                PwdChange2Activity_.intent(this).type("2").start();
                break;
        }
    }
}
