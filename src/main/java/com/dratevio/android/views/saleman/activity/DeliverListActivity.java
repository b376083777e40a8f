/*
 * Shows a delivery list screen: after the views are bound, it only sets the title, and the back
 * icon closes it. AndroidAnnotations generates the subclass that binds views and clicks.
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

@EActivity(R.layout.activity_deliverylist)
public class DeliverListActivity extends BaseActivity {
    @ViewById(R.id.textView_title)
    TextView textView_title;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("配送列表");
    }

    /**
     * Only the back icon is handled; it finishes the activity.
     */
    @Click({R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

}
