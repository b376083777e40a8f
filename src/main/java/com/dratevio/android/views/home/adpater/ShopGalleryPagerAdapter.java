/*
 * Feeds a ViewPager that shows a shop's banner images in an endless loop, with a row of indicator
 * dots in a container the caller passes. The constructor keeps the context, container and banners,
 * then initView creates one ImageView and one dot per banner, so lists, points and listObjects are
 * indexed alike. instantiateItem maps any pager position onto a banner with % and loads its image
 * into the prebuilt view. The owner calls initPointColor with the position when the page changes.
 */
package com.dratevio.android.views.home.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class ShopGalleryPagerAdapter extends PagerAdapter {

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

        // Equal to paramsSmall, so only the drawable marks the selected dot.
        paramsLarge = new LinearLayout.LayoutParams(20, 20);
        paramsLarge.setMargins(10, 10, 10, 10);

        if (listObjects != null && listObjects.size() > 0) {
            for (int i = 0; i < listObjects.size(); i++) {
                final int index = i % listObjects.size();
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(imageViewParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                lists.add(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                    }
                });

                View view = new View(context);
                view.setLayoutParams(paramsSmall);
                // One dot per banner is added to the caller's container, in banner order.
                layout_point_container.addView(view);
                points.add(view);

            }
        }
        // Starts with the first dot selected to match the first page.
        initPointColor(0);
    }

    /**
     * Resets every dot to shape_circle_small_1 with paramsSmall, then gives the dot at index %
     * size the selected drawable. For example, position 4 with 3 banners selects dot 1.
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

    public ShopGalleryPagerAdapter(Context context,LinearLayout containerView, List<BannerRes> listObjects) {
        this.context = context;
        this.layout_point_container = containerView;
        this.listObjects = listObjects;
        initView();
    }


    /**
     * The key object for each page is the ImageView that instantiateItem returns.
     */
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        // A huge count lets the pager scroll without end. Positions are folded onto the banners
        // with %. With no banners there is no page.
        return lists.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount is 0 without banners, so there is at least one here. For example, position 7
        // with 3 banners gives index 1.
        int index = position % lists.size();
        // A negative remainder is shifted into 0..size-1, since Java's % keeps the sign of the
        // dividend.
        if (index < 0) {
            index += lists.size();
        }
        ImageView iv = lists.get(index);
        ImageLoader.getInstance().displayImage(listObjects.get(index).getImg_url(), iv, options);
        // addView throws IllegalStateException for a view that already has a parent. The same
        // ImageView may still sit in the pager, because destroyItem leaves views in place, or may
        // be wanted for two positions when there are few banners, so it is detached first.
        ViewParent vp = iv.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(iv);
        }
        container.addView(iv);
        return iv;

    }


}
