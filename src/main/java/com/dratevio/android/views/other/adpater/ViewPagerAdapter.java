/*
 * Pager adapter over a fixed list of page views. It loops the views endlessly when there are three
 * or more. The three-argument constructor also fills a LinearLayout with one small dot per page
 * and highlights the current page's dot through initPointColor. The one-argument constructor makes
 * no dots, so initPointColor can be called only on an adapter built with the three-argument
 * constructor and a non-empty list. For a null or empty list size stays 0.
 */
package com.dratevio.android.views.other.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratevio.android.R;
import com.dratevio.android.utils.BackgroundUtils;
import com.dratevio.android.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>viewPager adapter</strong>
 */

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> list = null;
    private int size;
    private View view;

    public ViewPagerAdapter(List<View> list) {
        this.list = list;
        // A null or empty list leaves size at 0, so getCount returns 0 and no page is ever
        // instantiated.
        if (ListUtil.isNotEmpty(this.list)) {
            this.size = list.size();
        }
    }

    private Context context;
    private List<View> points;
    private LinearLayout.LayoutParams paramsSmall;

    private LinearLayout container;

    public ViewPagerAdapter(Context context, List<View> list, LinearLayout container) {
        this.context = context;
        this.container = container;
        this.list = list;
        // With a null or empty list, points stays null and no dots are drawn.
        if (ListUtil.isNotEmpty(this.list)) {
            this.size = list.size();
            points = new ArrayList<View>();
            // Layout params are in pixels. Each dot is 20 by 20 with a 10 margin on every side,
            // and all dots share this one params object.
            paramsSmall = new LinearLayout.LayoutParams(20, 20);
            paramsSmall.setMargins(10, 10, 10, 10);
            setPoint();
        }
    }

    @Override
    public int getCount() {
        // The huge count makes the pager look endless. Real pages are chosen with position % size.
        // A page and its two neighbours need three different views, so fewer views (none
        // included) get one page each.
        return size < 3 ? size : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount is 0 for an empty list, so size is not 0 here. Example: with 3 views,
        // position 7 shows view 1.
        View view = list.get(position % size);
        try {
            // destroyItem removes nothing, so views stay attached to the pager. Adding a view that
            // already has a parent throws, and the catch ignores that, leaving the view where it
            // was.
            container.addView(view);
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    private void setPoint() {
        // Clearing both the container and the list first keeps dots from doubling if this runs
        // again.
        container.removeAllViews();
        points.clear();
        for (int i = 0; i < size; i++) {
            // Each dot is a new View. The view field only holds the latest one.
            view = new View(context);
            view.setLayoutParams(paramsSmall);
            container.addView(view);
            points.add(view);
        }
        initPointColor(0);
    }

    /**
     * Resets every dot to the first drawable, then gives the dot at count % size the second.
     * Example: with size 4 and count 9, dot 1 is highlighted. size must be above 0, or the modulo
     * throws.
     */
    public void initPointColor(int count) {

        for (int i = 0; i < size; i++) {
          BackgroundUtils.setBackground(context, points.get(i), R.drawable.shape_circle_small_1);
            points.get(i).setLayoutParams(paramsSmall);
        }
        BackgroundUtils.setBackground(context, points.get(count % size), R.drawable.shape_circle_small_2);
        points.get(count % size).setLayoutParams(paramsSmall);
    }
}
