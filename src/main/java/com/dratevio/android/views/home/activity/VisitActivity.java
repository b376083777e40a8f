/*
 * Booking screen that sets a fixed title and routes taps. Back closes it, and the time row opens a
 * date-time picker given textView_time. The confirm control opens ReserveSureActivity_, and the
 * shop control opens SearchActivity_.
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

@EActivity(R.layout.activity_visit)
public class VisitActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    ImageView imageView_productimg;
    @ViewById
    TextView textView_companyname;
    @ViewById
    TextView textView_address;
    @ViewById
    TextView textView_distant;
    @ViewById
    TextView textView_jianjie;
    @ViewById
    RatingBar driving_ratingbar;
    @ViewById
    TextView textView_time;

    @Extra
    String type;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        // Only the title is set here; the other injected views keep whatever the layout gives
        // them.
        textView_title.setText("上站订气");
    }


    @Click({R.id.imageView_back, R.id.rlayout_time, R.id.textView_sure, R.id.textView_selectshop})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.rlayout_time:
                // A new picker is built on every tap, with null as its second argument and
                // textView_time as its third.
                DateTimePickUtils dateTimePicKDialog = new DateTimePickUtils(this, null, textView_time);
                dateTimePicKDialog.dateTimePicKDialog();
                break;
            case R.id.textView_sure:
                // Neither this screen nor the search below passes any extras.
                ReserveSureActivity_.intent(this).start();
                break;
            case R.id.textView_selectshop:
                SearchActivity_.intent(this).start();
                break;
        }
    }
}
