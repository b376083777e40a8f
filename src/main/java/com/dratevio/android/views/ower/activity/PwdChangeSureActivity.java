/*
 * Confirmation screen opened after a successful password change or reset; it sets its title and
 * closes when tapped.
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
 *修改完成
 */
@EActivity(R.layout.activity_pwdchangesure)
public class PwdChangeSureActivity extends BaseActivity {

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

      textView_title.setText("修改完成");

    }

    @Click({R.id.imageView_back, R.id.layout_complete})
    void click(View view){
        switch(view.getId()){
            case R.id.imageView_back:
            // Back and complete fall through to the same finish, so either one simply closes the
            // screen.
            case R.id.layout_complete:
                finish();
                break;
        }
    }
}
