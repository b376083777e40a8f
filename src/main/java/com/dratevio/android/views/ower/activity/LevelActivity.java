/*
 * Shows a static description screen where only the title text is set after views are bound, and
 * the back image finishes the activity.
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

@EActivity(R.layout.activity_leval)
public class LevelActivity extends BaseActivity {
    @ViewById(R.id.textView_title)
    TextView textView_title;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("等级说明");
    }

    /**
     * Only the back image is wired to a click, so any other content comes from the layout itself.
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
