package com.dratevio.android.views.other.adpater;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratevio.android.utils.ImageLoaderUtils;

/**
 * Holds one list row and the views already looked up in it. The holder is stored as the row's
 * tag, so a recycled row brings its holder back.
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * Inflates layoutId when the list hands back no row, otherwise reuses the holder of the row
	 * it hands back.
	 */
	public static ViewHolder get(Context context, View convertView, int position, int layoutId, ViewGroup parent) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * Looks the view up once and caches it by id.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * Loads a network image through Universal Image Loader.
	 */
	public ViewHolder setImage(int viewId, String url) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance().displayImage(url, view, ImageLoaderUtils.getDisplayImageOptionLoadImg());
		return this;
	}

	/**
	 * Loads an image from a local file path.
	 */
	public ViewHolder setImageLocal1(int viewId, String path) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance().displayImage("file://" + path, view, ImageLoaderUtils.getDisplayImageOptionLoadImg());
		return this;
	}

	public ViewHolder setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}
}
