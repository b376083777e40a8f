/*
 * Lets the user pick one of two login kinds and opens LoginActivity_ with type "1" for layout_user
 * or "2" for layout_yewu, closing itself either way.
 */
package com.dratevio.android.views.other.activity;

import android.view.View;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_selectloginuesr)
public class SelectLoginUserActivity extends BaseActivity {

    @ViewById(R.id.textView_title)
    TextView textView_title;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("登录");
    }

    @Click({R.id.imageView_back, R.id.layout_user, R.id.layout_yewu})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.layout_user:
                // Finishing after start keeps this picker off the back stack beneath the login
                // screen.
                LoginActivity_.intent(this).type("1").start();
                finish();
                break;
            case R.id.layout_yewu:
                LoginActivity_.intent(this).type("2").start();
                finish();
                break;
            default:
                break;
        }
    }

}
