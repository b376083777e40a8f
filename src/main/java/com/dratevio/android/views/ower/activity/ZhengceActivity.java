/*
 * Displays the recharge-policy page from activity_zhengce, sets its title in init once views are
 * injected, and closes when the back layout is tapped.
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

@EActivity(R.layout.activity_zhengce)
public class ZhengceActivity extends BaseActivity{
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("充值政策");
    }

    /**
     * Only layout_back is bound, so the switch has one case.
     */
    @Click(R.id.layout_back)
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;


        }
    }
}
