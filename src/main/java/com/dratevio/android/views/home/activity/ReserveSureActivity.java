/*
 * Shows a fixed order-confirmation screen: it sets the title, and its buttons open the payment
 * screen without extras, close the screen, or open the shop list. The shop list is opened without
 * the selection flag, so tapping a shop there returns nothing.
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

@EActivity(R.layout.activity_reservesure)
public class ReserveSureActivity extends BaseActivity {

    @ViewById(R.id.textView_title)
    TextView textView_title;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("确认订单");
    }

    @Click({R.id.textView_sure, R.id.imageView_back, R.id.textView_selectshop})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_sure:
                // Starts payment with no order number or price extras.
                PayActivity_.intent(this).start();
                break;
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_selectshop:
                SearchActivity_.intent(this).start();
                break;
        }
    }


}
