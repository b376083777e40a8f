/*
 * Submits a refund request for a shop order. The order number and price arrive as extras. The
 * price is only displayed, with 元 appended, and is not sent. The submit click requires a non-blank
 * reason, then submitRefund posts the key, order number and reason to api/personal/order_drawback.
 * On success onOkResponse posts EventOrder(true) on EventBus and closes; otherwise it shows the
 * server's error text.
 */
package com.dratevio.android.views.ower.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventOrder;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 商城订单申请退款
 */
@EActivity(R.layout.activity_refund)
public class RefundActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    EditText editText_reason;
    @ViewById
    TextView textView_price;

    @Extra
    String order_number;
    /**
     * Used only for display; string concatenation turns a missing extra into "null元".
     */
    @Extra
    String price;
    private String reason;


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
        textView_title.setText("申请退款");
        textView_price.setText(price + "元");

    }

    @Click({R.id.imageView_back, R.id.textView_loginout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_loginout:
                // The reason is trimmed, so a reason made only of spaces gets the prompt instead
                // of being sent.
                reason = editText_reason.getText().toString().trim();
                if (!TextUtils.isEmpty(reason)) {
                    submitRefund();
                } else {
                    ToastUtils.ToastMakeText(this, "请输入退款原因");
                }
                break;
        }
    }

    //提交退款申请
    private void submitRefund() {
        // The loading indicator is dismissed in onOkResponse when this path replies.
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setOrder_number(order_number);
        request.setDrawback_reson(reason);
        OkHttpUtils.getInstance().post("api/personal/order_drawback", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/order_drawback":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "提交成功");
                    // EventBus subscribers for EventOrder are notified before the screen closes.
                    EventBus.getDefault().post(new EventOrder(true));
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }
    }
}
