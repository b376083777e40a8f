/*
 * Lets the user type feedback and post it with their key; an empty entry only shows a toast, and a
 * successful reply closes the screen.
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
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_suggest)
public class SuggestActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    EditText editText_remark;

    private String suggest;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("意见反馈");
    }

    @Click({R.id.textView_loginout, R.id.imageView_back})
    void click(View v) {
        switch (v.getId()) {
            case R.id.textView_loginout:
                // The text is trimmed before the emptiness check, so input made only of spaces
                // counts as empty and is never sent.
                suggest = editText_remark.getText().toString().trim();
                if (!TextUtils.isEmpty(suggest)) {
                    submitSuggestion();
                } else {
                    ToastUtils.ToastMakeText(this, "请输入您的反馈信息");
                }
                break;
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * Sends the stored suggestion together with the key from getKey; the loading indicator stays
     * up until onOkResponse handles this URL.
     */
    public void submitSuggestion() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setIdea(suggest);
        OkHttpUtils.getInstance().post("api/personal/submit_idea", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(final BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/submit_idea":
                dismissLoading();
                // A msg of "1" means success: a toast is shown and the screen closes. Any other
                // value shows the server's error text and keeps the entry for another try.
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "提交成功");
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }
    }
}
