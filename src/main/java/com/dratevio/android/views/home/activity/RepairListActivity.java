/*
 * Builds a ViewPager with two RepareingFragment_ pages, each created with its own status argument,
 * and ties a PagerSlidingTabStrip to it so the tabs take their labels from MyPagerAdapter.
 */
package com.dratevio.android.views.home.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.views.ower.fragments.RepareingFragment_;
import com.dratevio.android.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Screen titled "检修记录": the user's repair requests in two tabs, in progress (state "0") and
 * finished (state "2"). The only handled click is back, which closes it.
 */
@EActivity(R.layout.activity_repairlist)
public class RepairListActivity extends BaseActivity {


    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @ViewById
    ViewPager viewPager;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("检修记录");
        // The fragment order must match the titles array. Status "0" shows the remind button and
        // "2" the rate button.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RepareingFragment_.builder().status("0").build());
        fragments.add(RepareingFragment_.builder().status("2").build());
        // The pager uses the support fragment manager, which matches the support Fragment type of
        // the list.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        // The strip is bound only after the pager already has its adapter.
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Click({R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {

            case R.id.imageView_back:
                finish();

                break;

            default:
                break;

        }
    }

    /**
     * Serves the pre-built fragments by position. For example, position 1 gives the tab "已完成" and
     * the fragment built with status "2".
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = new String[]{"维修中", "已完成"};
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The page count comes from titles, not from fragments, so the list must hold at least
            // as many fragments as there are titles.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for that position is already
            // attached, and each call returns the same pre-built instance.
            return fragments.get(position);
        }
    }
}
