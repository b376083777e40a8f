/*
 * Runs a top-up screen. The user picks one of eight preset amounts from a grid or types an amount,
 * chooses a payment type, and taps recharge. submit posts the amount and type to the wallet path,
 * and that reply's order number goes either to the Alipay order path and then the SDK, or to the
 * WeChat order path and WechatPay1. Every reply comes back through onOkResponse, which branches on
 * the request path. The fields payaway, giveMoney and orderNo carry state between these steps, and
 * the balance shown is read from stored preferences.
 */
package com.dratevio.android.views.ower.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventLogin;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.AipayRes;
import com.dratevio.android.model.response.RechargeListRes;
import com.dratevio.android.model.response.RechargeRes;
import com.dratevio.android.model.response.UserinfoRes;
import com.dratevio.android.model.response.WechatRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.ower.adpater.RechargeAdapter;
import com.dratevio.android.views.pay.SdkApi;
import com.dratevio.android.views.pay.SdkApiResult;
import com.dratevio.android.views.pay.WechatPay1;
import com.dratevio.android.views.widget.GridViewInScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_myaddcard)
public class MyAddCardActivity extends BaseActivity {
    @ViewById
    ImageView imageView_2, imageView_3;
    @ViewById
    EditText editText_money;
    @ViewById
    TextView textView_balance, textView_payaway,textView_title;
    @ViewById
    GridViewInScrollView gridView_recharge;

    /**
     * The adapter is given this list, so setdate fills it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<RechargeListRes> rechargelist = new ArrayList<>();
    private RechargeAdapter rechargeAdapter;
    /**
     * Payment type sent to the server and used to pick the next call: 1 follows the Alipay path,
     * any other value the WeChat path. It starts at 1, and the two option rows set it to 1 or 2.
     */
    private int payaway = 1;
    /**
     * Amount to charge, set by tapping a preset or by parsing typed text. It is sent as value in
     * submit and as total_price in both order requests.
     */
    private double giveMoney;
    /**
     * Set only on the Alipay branch of the wallet reply, then handed to the SDK in aipay.
     */
    private String orderNo;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("我的加气卡");
        rechargeAdapter = new RechargeAdapter(this, rechargelist);
        gridView_recharge.setAdapter(rechargeAdapter);
        // A tap makes that cell the only selected preset and takes its amount.
        gridView_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i=0;i<rechargelist.size();i++){
                    rechargelist.get(i).setIsSelect(false);
                }
                RechargeListRes listRes= rechargelist.get(position);
                if (listRes!=null){
                    listRes.setIsSelect(true);
                    giveMoney= listRes.getGiveMoney();
                }
                rechargeAdapter.notifyDataSetChanged();
                // Emptying the field lets the recharge handler use the preset, because it takes
                // giveMoney directly only when no text is typed.
                editText_money.setText("");
            }
        });

        // Reads the stored "balance" preference. An absent value falls back to the empty default,
        // which shows just the currency prefix.
        textView_balance.setText("￥:" + SPUtils.getParam(this, "balance", "").toString());
        setdate();
    }

    private void showPayDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("请选择支付方式");
        String[] items = new String[]{"支付宝", "微信"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        payaway = 1;
                        textView_payaway.setText("支付宝");
                        break;
                    case 1:
                        payaway = 2;
                        textView_payaway.setText("微信");
                        break;
                }

            }
        });
        builder.show();
    }

    /**
     * Adds eight fixed amounts from 200 to 5000 and refreshes the grid. It runs once from
     * initView; a second call would append duplicates.
     */
    private void setdate() {

        RechargeListRes preset200 = new RechargeListRes();
        preset200.setGiveMoney(200);
        rechargelist.add(preset200);
        RechargeListRes preset500 = new RechargeListRes();
        preset500.setGiveMoney(500);
        rechargelist.add(preset500);
        RechargeListRes preset800 = new RechargeListRes();
        preset800.setGiveMoney(800);
        rechargelist.add(preset800);
        RechargeListRes preset1000 = new RechargeListRes();
        preset1000.setGiveMoney(1000);
        rechargelist.add(preset1000);
        RechargeListRes preset2000 = new RechargeListRes();
        preset2000.setGiveMoney(2000);
        rechargelist.add(preset2000);
        RechargeListRes preset3000 = new RechargeListRes();
        preset3000.setGiveMoney(3000);
        rechargelist.add(preset3000);
        RechargeListRes preset4000 = new RechargeListRes();
        preset4000.setGiveMoney(4000);
        rechargelist.add(preset4000);
        RechargeListRes preset5000 = new RechargeListRes();
        preset5000.setGiveMoney(5000);
        rechargelist.add(preset5000);

        rechargeAdapter.notifyDataSetChanged();
    }

    @Click({R.id.imageView_back, R.id.ralyout_2, R.id.ralyout_3, R.id.layout_recharge, R.id.layout_zhengce, R.id.layout_yue,R.id.layout_1,R.id.layout_2})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // The two option rows set the payment type and show only the matching checkmark image,
            // keeping the marker in step with payaway.
            case R.id.ralyout_2:
                payaway = 1;
                imageView_2.setVisibility(View.VISIBLE);
                imageView_3.setVisibility(View.GONE);
                break;
            case R.id.ralyout_3:
                payaway = 2;
                imageView_2.setVisibility(View.GONE);
                imageView_3.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_recharge:
                //立即充值
                if (giveMoney >0 && TextUtils.isEmpty(editText_money.getText().toString().trim())) {
                    // Preset path: for example, tapping 500 sets giveMoney to 500 and clears the
                    // field, so submit sends 500.
                    submit();
                }else {
                    // Typed text wins over a preset. Typing 150 after choosing 500 parses to
                    // 150.0, overwrites giveMoney and submits 150.0. Empty text with no preset
                    // shows an empty-amount toast.
                    String amountText = editText_money.getText().toString().trim();
                    if (TextUtils.isEmpty(amountText)) {
                        ToastUtils.ToastMakeText(this, "充值金额不能为空");
                    } else {
                        try {
                            giveMoney = Double.parseDouble(amountText);
                        } catch (NumberFormatException e) {
                            ToastUtils.ToastMakeText(this, "请输入正确的充值金额");
                            // Leaves the switch, so text that fails to parse, such as "12a", sends
                            // nothing and keeps the previous giveMoney.
                            break;
                        }
                        submit();
                    }
                }
                break;
            case R.id.layout_zhengce:
                ZhengceActivity_.intent(this).start();
                break;
            case R.id.layout_yue:
                RechargeRecordActivity_.intent(this).start();
                break;
        }
    }

    private void submit() {
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        // Concatenating the double gives a decimal form, so a preset of 500 is sent as "500.0" and
        // payaway 1 as "1".
        request.setValue(giveMoney + "");
        request.setType(payaway + "");
        OkHttpUtils.getInstance().post("api/personal/wallet_pay", request, BaseResponse.class, this);
    }

    /**
     * Second step of the WeChat path: requests a WeChat order for the wallet order number with the
     * same amount and the user key.
     */
    private void weChet(String orderNo) {
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setOrder_number(orderNo);
        request.setTotal_price(giveMoney + "");
        OkHttpUtils.getInstance().post("api/wxpay/get_order", request, BaseResponse.class, this);
    }

    /**
     * Second step of the Alipay path. The loading indicator shown here is dismissed in the
     * set_order branch of onOkResponse, on success and failure alike.
     */
    public void getAipay(String orderNo) {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setOrder_number(orderNo);
        request.setTotal_price(giveMoney + "");
        OkHttpUtils.getInstance().post("api/alipay/set_order", request, BaseResponse.class, this);
    }

    /**
     * Requested after a successful Alipay payment so the saved profile and the balance label can
     * be refreshed.
     */
    private void getUserinfo() {
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        OkHttpUtils.getInstance().post("api/personal/get_base_info", request, BaseResponse.class, this);
    }

    /**
     * Re-reads the stored balance whenever the screen returns to the foreground, for example after
     * the recharge record screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        textView_balance.setText("￥:" + SPUtils.getParam(this, "balance", "").toString());
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Each case label must equal the path string posted by the matching request method;
        // replies for any other path fall through untouched.
        switch (responseObject.getUrl()) {
            case "api/personal/wallet_pay":
                if ("1".equals(responseObject.getMsg())) {
                    RechargeRes rechargeRes = JsonUtil.getObj(responseObject.getData(), RechargeRes.class);
                    if (rechargeRes != null) {
                        // The order number is stored only on this branch because aipay needs it
                        // later; the WeChat branch passes it straight to weChet.
                        if (payaway == 1) {
                            orderNo = rechargeRes.getOrder_number();
                            getAipay(rechargeRes.getOrder_number());
                        } else {
                            weChet(rechargeRes.getOrder_number());
                        }
                    }
                }
                break;
            case "api/alipay/set_order":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "下单成功，正在跳转到支付宝");
                    AipayRes aipayRes = JsonUtil.getObj(responseObject.getData(), AipayRes.class);
                    // The wallet order's number is passed to the SDK alongside the parsed object.
                    aipay(aipayRes, orderNo);
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
            case "api/wxpay/get_order":
                if ("1".equals(responseObject.getMsg())) {
                    WechatRes wechatRes = JsonUtil.getObj(responseObject.getData(), WechatRes.class);
                    if (wechatRes != null) {
                        ToastUtils.ToastMakeText(this, " 下单成功，正在跳转微信支付");
                        SPUtils.setParam(this, "Pay_away", "2");
                        WechatPay1.getInstance(this, wechatRes).pay();
                    }
                }
                break;
            case "api/personal/get_base_info":
                if ("1".equals(responseObject.getMsg())) {
                    UserinfoRes userinfoRes = JsonUtil.getObj(responseObject.getData(), UserinfoRes.class);
                    if (userinfoRes != null) {
                        // Saves the fetched profile first, then reads the balance back from
                        // preferences to update the label.
                        SPUtils.saveObject(MyAddCardActivity.this, userinfoRes);
                        textView_balance.setText("￥:" + SPUtils.getParam(this, "balance", "").toString());
                    }
                }
                break;
        }
    }

    /**
     * Passes the amount, the wallet order number and the parsed Alipay reply to SdkApi.aliPay. On
     * success it posts EventLogin(true) to EventBus subscribers, requests the profile and closes
     * the screen; a failure only shows the message and leaves the screen open.
     */
    public void aipay(AipayRes aipayRes, String orderNo) {
        SdkApi.aliPay(this, "充值", "充值", giveMoney + "", orderNo, aipayRes, new SdkApiResult() {
            @Override
            public void onSuccess() {
                ToastUtils.ToastMakeText(MyAddCardActivity.this, "支付成功！");
                EventBus.getDefault().post(new EventLogin(true));
                getUserinfo();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.ToastMakeText(MyAddCardActivity.this, msg);
            }
        });
    }
}
