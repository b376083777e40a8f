package com.dratevio.android.views.other.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.views.other.fragments.Fragment_0_;
import com.dratevio.android.views.ower.fragments.MineFragment_;
import com.dratevio.android.views.shop.activity.AllProductActivity_;
import com.dratevio.android.views.shoppingcart.ShoppingCartFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The user's main screen. A bottom bar switches between the home page, the cart and the mine
 * page; the mall entry opens AllProductActivity instead of a page.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * The running instance. LoginActivity finishes it when a clerk logs in.
     */
    public static MainActivity instance;

    @ViewById
    TextView textView_tab1, textView_tab2, textView_tab3, textView_tab4;

    /**
     * Page index 0 is the home page, 2 the cart and 3 the mine page; 1 (mall) has no page.
     */
    private int current = -1;

    @AfterViews
    void init() {
        instance = this;
        showPage(0);
    }

    @Click({R.id.textView_tab1, R.id.textView_tab2, R.id.textView_tab3, R.id.textView_tab4})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_tab1:
                showPage(0);
                break;
            case R.id.textView_tab2:
                AllProductActivity_.intent(this).start();
                break;
            case R.id.textView_tab3:
                showPage(2);
                break;
            case R.id.textView_tab4:
                showPage(3);
                break;
        }
    }

    /**
     * Pages are added once under the tag "page" + index and then only shown or hidden, so each
     * keeps its state. A page re-created by the system is found again by its tag.
     */
    private void showPage(int index) {
        if (index == current) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i : new int[]{0, 2, 3}) {
            Fragment page = fm.findFragmentByTag("page" + i);
            if (i != index) {
                if (page != null) ft.hide(page);
            } else if (page != null) {
                ft.show(page);
            } else {
                if (i == 0) {
                    page = Fragment_0_.builder().build();
                } else if (i == 2) {
                    page = ShoppingCartFragment_.builder().build();
                } else {
                    page = MineFragment_.builder().build();
                }
                ft.add(R.id.layout_content, page, "page" + i);
            }
        }
        ft.commit();
        current = index;
        TextView[] tabs = {textView_tab1, textView_tab2, textView_tab3, textView_tab4};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? 0xff3a8ee6 : 0xff666666);
        }
    }
}
