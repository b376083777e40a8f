/*
 * Shows the user's orders in six swipeable pages, one OrderFragment_ per status, with labels drawn
 * by the pager tab strip. When launched with a non-empty order_number extra, it also requests the
 * award money for that order, and a successful reply opens a dialog showing the amount.
 * MyPagerAdapter pairs the fragment list built in initView with a fixed title array by position,
 * so both must keep the same order and length.
 */
package com.dratevio.android.views.ower.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseDialog;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.GetMoneyRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.views.ower.fragments.OrderFragment_;
import com.dratevio.android.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Title: 我的订单列表
 */
@EActivity(R.layout.activity_myorderlist)
public class MyOrderListActivity extends BaseActivity {
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @ViewById
    ViewPager viewPager;

    private List<Fragment> fragments;
    private MyPagerAdapter adapter;

    /**
     * Optional intent extra; when it is null or empty, the award request is skipped.
     */
    @Extra
    String order_number;
    private BaseDialog moneyDialog;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("我的订单");
        if (!TextUtils.isEmpty(order_number)){
            getMoney();
        }
        // Converts 4dp to pixels for the gap between pages, for example 8 pixels at density 2.0;
        // the int cast drops any fraction.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // A limit of 6 covers the at most five neighbours any of the six pages can have, so every
        // page stays alive while swiping.
        viewPager.setOffscreenPageLimit(6);
        fragments = new ArrayList<>();
        // The order of this list, from "all" through "0" to "4", must match the titles array in
        // MyPagerAdapter, since both are read by position.
        fragments.add(OrderFragment_.builder().Status("").Status("all").build());
        fragments.add(OrderFragment_.builder().Status("").Status("0").build());
        fragments.add(OrderFragment_.builder().Status("").Status("1").build());
        fragments.add(OrderFragment_.builder().Status("").Status("2").build());
        fragments.add(OrderFragment_.builder().Status("").Status("3").build());
        fragments.add(OrderFragment_.builder().Status("").Status("4").build());
        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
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
     * Posts the user key and order number; the reply arrives in onOkResponse under the same path
     * string.
     */
    private void getMoney(){
        PhoneReq request=new PhoneReq();
        request.setKey(getKey());
        request.setOrder_number(order_number);
        OkHttpUtils.getInstance().post("api/personal/get_award_money",request, BaseResponse.class,this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/get_award_money":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())){
                    GetMoneyRes getMoneyRes= JsonUtil.getObj(responseObject.getData(),GetMoneyRes.class);
                    // Only a non-null parsed result opens the dialog; unsuccessful or unparsable
                    // replies are ignored.
                    if (getMoneyRes!=null){
                        showMoneyDialog(getMoneyRes.getAward());
                    }
                }
                break;
        }
    }
    /**
     * The dialog is built on the first call and reused on later calls; its OK button dismisses it.
     */
    private void showMoneyDialog(final String money) {
        if (moneyDialog == null) {
            moneyDialog = new BaseDialog(this, R.layout.dialog_getradim_money, new BaseDialog.OnReturnView() {
                @Override
                public void returnView(View view) {
                    TextView textView_msg = (TextView) view.findViewById(R.id.textView_msg);
                    textView_msg.setText("恭喜您获得随机金额:"+money+"元");
                    view.findViewById(R.id.textView_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moneyDialog.dismiss();
                        }
                    });
                }
            });
        }
        moneyDialog.show(false);
    }


    /**
     * getCount uses the six-entry title array, so the fragment list must hold at least six entries
     * for getItem to succeed at every position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            titles = new String[]{"全部", "待付款", "待发货", "待收货", "待评价", "已完成"};
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes the title array directly, so it lines up with the fragment at
            // the same index in getItem.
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
