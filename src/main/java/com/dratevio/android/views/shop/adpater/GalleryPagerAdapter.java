/*
 * Pages a list of image paths endlessly in a gallery with a row of dot indicators. The constructor
 * stores the paths and the dot container, then initView builds one ImageView and one dot View per
 * path and adds each dot to the container. instantiateItem maps any page position back onto those
 * prebuilt views by modulo, starts loading the image and attaches the view. initPointColor
 * highlights the dot for a given position and is first run for position 0.
 */
package com.dratevio.android.views.shop.adpater;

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
import com.dratevio.android.utils.BackgroundUtils;
import com.dratevio.android.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter{

	private DisplayImageOptions options = ImageLoaderUtils.getDisplayImageOptions565(R.drawable.loading_img);


	private List<String> listObjects;
	private List<ImageView> lists;
	private List<View> points;
	private LinearLayout layout_point_container;
	private Context context;
	private LinearLayout.LayoutParams imageViewParams;
	private LinearLayout.LayoutParams paramsSmall;
	private LinearLayout.LayoutParams paramsLarge;
	private String goodsid;

	/**
	 * Must run only after the constructor has set context, container and paths, since it reads all
	 * three; with a null or empty path list it creates no views and adds nothing to the dot
	 * container.
	 */
	private void initView(){
		lists = new ArrayList<ImageView>();
		points = new ArrayList<View>();

		imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Small and large dot params are separate objects with the same 20x20 size and margins of
		// 10, so the selected dot differs from the others only by its background drawable.
		paramsSmall = new LinearLayout.LayoutParams(20, 20);
		paramsSmall.setMargins(10, 10, 10, 10);
		paramsLarge = new LinearLayout.LayoutParams(20, 20);
		paramsLarge.setMargins(10, 10, 10, 10);
		if(listObjects != null && listObjects.size() > 0){
			for (int i = 0; i < listObjects.size(); i++) {
				int  enablePosition= i % listObjects.size();
				ImageView iv_main = new ImageView(context);
				iv_main.setLayoutParams(imageViewParams);
				iv_main.setScaleType(ImageView.ScaleType.CENTER_CROP);
				lists.add(iv_main);
				iv_main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

				View point = new View(context);
				point.setLayoutParams(paramsSmall);
				layout_point_container.addView(point);
				points.add(point);
			}
		}
		initPointColor(0);
	}

	/**
	 * Resets every dot to the unselected drawable, then marks the one at curPostion modulo the
	 * list size; with 3 images and position 7 the dot at index 1 is marked. Relies on points
	 * having one entry per path, as initView builds it.
	 */
	public void initPointColor(int curPostion) {
		int size = listObjects == null ? 0 : listObjects.size();
		if(listObjects != null && size > 0){
			for (int i = 0; i < size; i++) {
				BackgroundUtils.setBackground(context, points.get(i), R.drawable.shape_circle_small_1);
				points.get(i).setLayoutParams(paramsSmall);
			}
			BackgroundUtils.setBackground(context, points.get(curPostion % size), R.drawable.shape_circle_small_2);
			points.get(curPostion % size).setLayoutParams(paramsLarge);
		}
	}

	public GalleryPagerAdapter(Context context,LinearLayout pointContainer,List<String> lists,String goodsid) {
		this.context = context;
		this.layout_point_container = pointContainer;
		this.listObjects = lists;
		this.goodsid = goodsid;
		initView();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Reports a practically endless page count so the gallery keeps scrolling; positions wrap onto
	 * the image list by modulo. With no image there is no page.
	 */
	@Override
	public int getCount() {
		return lists.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Modulo folds the huge position range reported by getCount back onto the image list, e.g.
		// position 10 with 3 images shows index 1; the negative check turns a negative position
		// into a valid index, e.g. -1 becomes 2.
		int enablePosition= position % lists.size();
		if(enablePosition < 0)
			enablePosition += lists.size();
		ImageView imageView = lists.get(enablePosition);
		ImageLoader.getInstance().displayImage("http://www.shop.example/interface/public/index.php/" + listObjects.get(enablePosition),
				imageView, options);

		// Each image index reuses a single ImageView and destroyItem leaves views in place, so the
		// view may still belong to a container; it is detached first because addView throws for a
		// child that already has a parent.
		ViewParent vp = imageView.getParent();
		if(vp != null ){
			ViewGroup parent = (ViewGroup)vp;
			parent.removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

}
