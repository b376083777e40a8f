/*
 * Static recruitment page: it sets its title once the views are bound and closes when the back
 * image is tapped.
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

/**
 *招聘精英
 */
@EActivity(R.layout.activity_recruit)
public class RecruitActivity extends BaseActivity {

    @ViewById(R.id.textView_title)
    TextView textView_title;


    /**
     * 初始化所有组件
     */
    @AfterViews
    void init() {
        initView();
    }



    /**
     * 初始化UI
     */
    public void initView() {

      textView_title.setText("诚聘精英");

    }

    /**
     * Back is the only click handled here.
     */
    @Click({R.id.imageView_back})
    void click(View view){
        switch(view.getId()){
            case R.id.imageView_back:
                finish();
                break;
        }
    }
}
