/*
 * Shows the points screen from its layout; init runs initView once the views are injected.
 */
package com.dratevio.android.views.ower.fragments;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

// 我的积分
@EFragment(R.layout.fragment_score)
public class ScoreFragment extends BaseFragment {

    private String keywords = "";

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {


    }

}
