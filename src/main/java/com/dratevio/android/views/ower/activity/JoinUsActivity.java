/*
 * Shows the cooperation screen, setting only its title after view binding. The back image finishes
 * the activity, and either of the two textView_duihuan views opens ShopRegisterActivity_.
 */
package com.dratevio.android.views.ower.activity;

import android.view.View;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_joinus)
public class JoinUsActivity extends BaseActivity {
    @ViewById(R.id.textView_title)
    TextView textView_title;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("加盟合作");
    }

    @Click({R.id.imageView_back, R.id.textView_duihuan,R.id.textView_duihuan1})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // Both text views share one case, so either starts the same registration screen with
            // no extras.
            case R.id.textView_duihuan:
            case R.id.textView_duihuan1:

                ShopRegisterActivity_.intent(this).start();
                break;
        }
    }
}
