/*
 * Lets a clerk record a repair's payment. It shows the reason from the extras, takes a cash or
 * non-cash choice (isCash "1" or "0") and a repair price, and posts them with the order id to
 * api/clerk/set_repair_info. On start it asks api/html/signature for a page URL and appends the
 * key and order id to it. The signature link, shown only when cash is chosen, opens that page in
 * BaseWebActivity. A successful submit posts EventRepair and EventHome, then closes.
 */
package com.dratevio.android.views.saleman.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.base.BaseWebActivity_;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventHome;
import com.dratevio.android.model.eventbus.EventRepair;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.SignRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_detail)
public class DetailActivity extends BaseActivity {
    /**
     * Without an explicit id, AndroidAnnotations binds each field to the view whose id matches the
     * field name.
     */
    @ViewById
    TextView textView_title;
    @ViewById
    TextView textView_reason;
    @ViewById
    EditText editText_price;
    @ViewById
    RadioGroup radiogroup_type;
    @ViewById
    RadioButton radiobtn_type1;
    @ViewById
    RadioButton radiobtn_type2;
    @ViewById
    WebView webView;
    @ViewById
    LinearLayout layout_qianzi;
    @ViewById
    TextView textView_qianzi;

    @Extra
    String reason;
    @Extra
    String id;

    private String isCash = "0";//1表示现金
    private String repair_price;
    /**
     * Stays null until the signature reply arrives, so tapping the signature link before then
     * opens the web screen with a null url.
     */
    private String strurl;

    @AfterViews
    void init(){
        initView();
        // The signature URL is requested right after the views are set up, with no loading
        // indicator, so its reply branch does not dismiss one.
        getHtml();
    }

    public void initView() {
        textView_title.setText("详细资料");

        textView_reason.setText(reason);

        radiogroup_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_type1) {
                    isCash = "0";
                    // The payer signs for a cash payment only, so only that choice shows the
                    // signature link.
                    textView_qianzi.setVisibility(View.GONE);
                } else if (checkedId == R.id.radiobtn_type2) {
                    isCash = "1";
                    textView_qianzi.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void submit() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setId(id);
        request.setIsCash(isCash);
        request.setRepair_price(repair_price);
        OkHttpUtils.getInstance().post("api/clerk/set_repair_info", request, BaseResponse.class, this);

    }

    /**
     * The request is sent without a key or id; those are appended to the returned URL afterwards.
     */
    public void getHtml() {
        PhoneReq request = new PhoneReq();
        OkHttpUtils.getInstance().post("api/html/signature", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/clerk/set_repair_info":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "提交成功");
                    EventBus.getDefault().post(new EventRepair(true));
                    EventBus.getDefault().post(new EventHome(true));
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
            case "api/html/signature":
                if ("1".equals(responseObject.getMsg())) {
                    SignRes signRes = JsonUtil.getObj(responseObject.getData(), SignRes.class);
                    if (signRes != null) {
                        // Example: a returned url U with key K and id 7 gives "U?key=K&id=7", with
                        // the values appended unencoded.
                        strurl = signRes.getUrl() + "?key=" + getKey() + "&id=" + id;
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }
    }

    @Click({R.id.textView_submit, R.id.imageView_back,R.id.textView_qianzi})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_qianzi:
                BaseWebActivity_.intent(this)
                        .title("付款人签字")
                        .url(strurl)
                        .start();
                break;
            case R.id.textView_submit:
                repair_price = editText_price.getText().toString().trim();
                // Only an empty price is rejected; any other text is sent as entered.
                if (!TextUtils.isEmpty(repair_price)) {
                    submit();
                } else {
                    ToastUtils.ToastMakeText(this, "请输入维修价格");
                }
                break;
            case R.id.imageView_back:
                finish();
                break;
        }
    }
}
