/*
 * Shows two pages in a ViewPager, each a BlanceFragment_ built with a different Integral argument,
 * under a PagerSlidingTabStrip whose tabs take their titles from MyPagerAdapter. init runs once
 * the views are bound. It sets the adapter before handing the pager to the tab strip, because the
 * strip reads the adapter's page count and titles when it builds its tabs. The back image closes
 * the activity.
 */
package com.dratevio.android.views.ower.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.views.ower.fragments.BlanceFragment_;
import com.dratevio.android.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Title: 余额记录. Balance records and points in two tabs.
 */
@EActivity(R.layout.activity_rechargerecord)
public class RechargeRecordActivity extends BaseActivity {
    @ViewById
    TextView textView_title;
    @ViewById
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @ViewById
    ViewPager viewPager;

    @AfterViews
    void init() {
        textView_title.setText("余额记录");
        // The fragment order must match the titles array. Integral "0" lists balance changes, "1"
        // the points records.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BlanceFragment_.builder().Integral("0").build());
        fragments.add(BlanceFragment_.builder().Integral("1").build());
        // The adapter has to be in place before setViewPager, because setViewPager reads
        // pager.getAdapter() to make one tab per page.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Click({R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * The page count comes from titles, not from fragments. Both arrays must therefore hold the
     * same number of entries in the same order, or getItem would ask the list for a position it
     * lacks.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = new String[]{"余额明细", "我的积分"};
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position runs from 0 to getCount() - 1, so it is always a valid index into
            // titles.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
