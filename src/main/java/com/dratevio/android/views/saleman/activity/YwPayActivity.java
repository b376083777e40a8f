/*
 * Static screen that only sets its title to the offline-payment text and closes on the back
 * button; it loads no data and registers for no events.
 */
package com.dratevio.android.views.saleman.activity;

import android.view.View;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_yewupay)
public class YwPayActivity extends BaseActivity {

    @ViewById
    TextView textView_title;

    @AfterViews
    void init() {
        initView();
    }


    public void initView() {
        textView_title.setText("线下支付");

    }




    /**
     * Back is the only bound click and finishes the activity.
     */
    @Click(R.id.imageView_back)
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

}
