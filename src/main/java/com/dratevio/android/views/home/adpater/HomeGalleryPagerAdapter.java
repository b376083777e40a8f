/*
 * Drives an endless banner carousel for a ViewPager and the row of indicator dots under it. The
 * constructor stores the context, dot container and banner list, then initView builds one
 * ImageView and one dot per banner up front, so lists, points and listObjects share the same
 * indexes. instantiateItem folds the pager position onto those indexes and loads the banner image
 * into the prebuilt view. The owner calls initPointColor with the current position to move the
 * highlight. The image views are created once and reattached, not recreated.
 */
package com.dratevio.android.views.home.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratevio.android.R;
import com.dratevio.android.model.response.BannerRes;
import com.dratevio.android.utils.BackgroundUtils;
import com.dratevio.android.utils.ImageLoaderUtils;
import com.dratevio.android.views.ower.activity.ShopRegisterActivity_;

import java.util.ArrayList;
import java.util.List;

public class HomeGalleryPagerAdapter extends PagerAdapter {

    private DisplayImageOptions options = ImageLoaderUtils.getDisplayImageOptions565(R.drawable.loading_img);
    private List<ImageView> lists;
    private List<View> points;

    private LinearLayout layout_point_container;
    private Context context;
    private LinearLayout.LayoutParams imageViewParams;
    private LinearLayout.LayoutParams paramsSmall;
    private LinearLayout.LayoutParams paramsLarge;

    private List<BannerRes> listObjects;

    private void initView() {
        lists = new ArrayList<ImageView>();
        points = new ArrayList<View>();


        imageViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        paramsSmall = new LinearLayout.LayoutParams(20, 20);
        paramsSmall.setMargins(10, 10, 10, 10);

        // Same size and margins as paramsSmall, so the selected dot differs from the others only
        // by its drawable.
        paramsLarge = new LinearLayout.LayoutParams(20, 20);
        paramsLarge.setMargins(10, 10, 10, 10);

        if (listObjects != null && listObjects.size() > 0) {
            for (int i = 0; i < listObjects.size(); i++) {
                // Equals i, because i is always below the size. It is copied into a final local so
                // the click listener can capture it.
                final int index = i % listObjects.size();
                Log.i(">>>","index="+index);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(imageViewParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                lists.add(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // the second banner leads to shop registration
                        if (index == 1) {
                            ShopRegisterActivity_.intent(context).start();
                        }

                    }
                });

                View view = new View(context);
                view.setLayoutParams(paramsSmall);
                // Dots go straight into the caller's container, one per banner, in banner order.
                layout_point_container.addView(view);
                points.add(view);

            }
        }
        // Highlights the first dot so the indicator matches the first page before any swipe.
        initPointColor(0);
    }

    /**
     * Takes a raw pager position. Every dot is reset to the plain drawable and small params, then
     * only the dot at index % size gets the selected drawable, so position 5 with 3 banners
     * highlights dot 2.
     */
    public void initPointColor(int index) {
        int size =listObjects.size();
        if (listObjects != null && size >0) {
        for (int i = 0; i < size; i++) {
            BackgroundUtils.setBackground(context, points.get(i), R.drawable.shape_circle_small_1);
            points.get(i).setLayoutParams(paramsSmall);
        }
        BackgroundUtils.setBackground(context, points.get(index % size), R.drawable.shape_circle_small_2);
        points.get(index % size).setLayoutParams(paramsLarge);
        }
    }

    public HomeGalleryPagerAdapter(Context context,LinearLayout containerView, List<BannerRes> listObjects) {
        this.context = context;
        this.layout_point_container = containerView;
        this.listObjects = listObjects;
        initView();
    }


    /**
     * Pages are keyed by the ImageView itself, since instantiateItem returns the view it added.
     */
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        // Reports an effectively unbounded page count so swiping never reaches an end. Positions
        // are folded back onto the banners with %. With no banners there is no page.
        return lists.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, position 7 with 3 banners gives index 1. getCount is 0 without banners, so
        // the list is never empty here.
        int index = position % lists.size();
        // Java's % keeps the sign of the left operand, so this keeps the index within 0..size-1 if
        // the position is negative.
        if (index < 0) {
            index += lists.size();
        }
        ImageView iv = lists.get(index);
        ImageLoader.getInstance().displayImage(listObjects.get(index).getImg_url(), iv, options);
        // A view can have only one parent, and addView throws IllegalStateException otherwise. The
        // same ImageView may still sit in the container, since destroyItem leaves it there, or may
        // be wanted for two nearby positions when there are only one or two banners, so it is
        // detached first.
        ViewParent vp = iv.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(iv);
        }
        container.addView(iv);
        return iv;

    }


}
