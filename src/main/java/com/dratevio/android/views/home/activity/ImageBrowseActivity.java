package com.dratevio.android.views.home.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.model.request.ImageBrowseObject;
import com.dratevio.android.views.other.adpater.ViewPagerAdapter;
import com.dratevio.android.views.widget.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_imageview_browse)
public class ImageBrowseActivity extends BaseActivity {

	@ViewById
	ViewPager viewPager_image_browse;
	@ViewById
	TextView textView_title;
	@ViewById
	TextView textView_name;
	@Extra
	ImageBrowseObject imageBrowseObject;
	@Extra
	int index;
	/**
	 * Number of images, set once in init and used as the counter total and the page modulus.
	 */
	private int size;
	
	@AfterViews
	void init() {
		// Runs before setAdapter because the loop there is bounded by size.
		size=imageBrowseObject.getImageUrls().size();
		setAdapter();
		viewPager_image_browse.setCurrentItem(index);
		// The counter is 1-based, so index 0 of 5 images shows "1/5".
		textView_title.setText((index+1)+"/"+size);
		// Titles may be null or shorter than the URL list; the caught exception lets the screen
		// open with the counter already set.
		try {
			textView_name.setText(imageBrowseObject.getTitles().get(index));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		viewPager_image_browse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				try {
					// With 5 images, position 2 shows "3/5" and the third title.
					textView_title.setText((position%size+1)+"/"+size);
					textView_name.setText(imageBrowseObject.getTitles().get(position%size));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	private void setAdapter() {
		List<View> views=new ArrayList<>();
		// Requires a titles entry for every URL, because the title lookup below sits outside any
		// try.
		for (int i=0;i<size;i++) {
			ZoomImageView imageView = new ZoomImageView(this);
			views.add(imageView);
			
			// 有标题时按网络地址加载，否则按本地文件加载
			if (imageBrowseObject.getTitles().get(i)!=null && !"".equals(imageBrowseObject.getTitles().get(i))) {
				ImageLoader.getInstance().displayImage(imageBrowseObject.getImageUrls().get(i),imageView, getOptions());
			} else {
				ImageLoader.getInstance().displayImage("file://"+imageBrowseObject.getImageUrls().get(i),imageView);
			}
			
		}
		// Views are added in URL order, so page i shows image i.
		ViewPagerAdapter viewPagerAdapter=new ViewPagerAdapter(views);
		viewPager_image_browse.setAdapter(viewPagerAdapter);
	}

	@Click(R.id.imageView_back)
	public void Click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		}
	}

}
