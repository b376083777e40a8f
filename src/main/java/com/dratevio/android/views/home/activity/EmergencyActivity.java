/*
 * Drives the emergency ordering screen built by AndroidAnnotations. Its behaviour matches the
 * appointment screen except for the title set in initView. The time row opens a date-time picker
 * tied to textView_time, confirm opens ReserveSureActivity, back finishes, and shop selection
 * opens SearchActivity. The type extra and the rating, image, address, company, summary and
 * distance views are injected but not read here.
 */
package com.dratevio.android.views.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.utils.DateTimePickUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 应急订气页面
 */
@EActivity(R.layout.activity_emergency)
public class EmergencyActivity extends BaseActivity {
    @ViewById
    TextView textView_title;
    @ViewById
    TextView textView_time;
    @ViewById
    RatingBar driving_ratingbar;
    @ViewById
    ImageView imageView_productimg;
    @ViewById
    TextView textView_address;
    @ViewById
    TextView textView_companyname;
    @ViewById
    TextView textView_jianjie;
    @ViewById
    TextView textView_distant;
    @Extra
    String type;

    /**
     * Runs only after view injection, so textView_title is already bound when initView sets it.
     */
    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("应急订气");
    }

    @Click({R.id.rlayout_time, R.id.textView_sure, R.id.imageView_back, R.id.textView_selectshop})
    void click(View view) {
        switch (view.getId()) {
            case R.id.rlayout_time:
                // Built anew on every tap, with this activity, null and textView_time as
                // arguments.
                DateTimePickUtils dateTimePicKDialog = new
                        DateTimePickUtils(this, null, textView_time);
                dateTimePicKDialog.dateTimePicKDialog();
                break;

            case R.id.textView_sure:
                // This screen stays on the back stack, since finish is not called.
                ReserveSureActivity_.intent(this).start();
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
