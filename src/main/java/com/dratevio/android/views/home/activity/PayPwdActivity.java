/*
 * Shows a screen titled "确认支付" whose only handled click, back, closes it.
 */
package com.dratevio.android.views.home.activity;

import android.view.View;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_paypwd)
public class PayPwdActivity extends BaseActivity {

    @ViewById(R.id.textView_title)
    TextView textView_title;

    /**
     * Called after AndroidAnnotations injects textView_title, so the field is non-null when
     * initView sets the title.
     */
    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("确认支付");
    }

    @Click({R.id.imageView_back,})
    void click(View view) {
        switch (view.getId()) {

            case R.id.imageView_back:
                finish();
                break;

            default:
                break;

        }
    }
}
