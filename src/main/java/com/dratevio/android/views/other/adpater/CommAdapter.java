/*
 * Generic list adapter base that turns each item into a row. getView gets a ViewHolder from
 * ViewHolder.get, using the convert view, the position and the layout id given at construction. It
 * passes that holder and the item at the position to the subclass's convert, then returns the
 * holder's view. A null or empty list counts as no items. The two image display option sets are
 * built on first request and kept for the adapter's life.
 */
package com.dratevio.android.views.other.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dratevio.android.R;
import com.dratevio.android.utils.ImageLoaderUtils;

import java.util.List;

public abstract class CommAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> mDatas;
    private  DisplayImageOptions options;
    private  DisplayImageOptions optionsRound;
    protected LayoutInflater Inflater;//加载器
	private int layoutid;// ListView中条目的布局文件的id

	public CommAdapter(Context context, List<T> mDatas, int layoutid) {
		this.context = context;
		this.mDatas = mDatas;
		this.layoutid = layoutid;
		Inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows. getItem has no null check, so it relies on being asked only
		// for positions below this count.
		return mDatas != null && mDatas.size() != 0 ? mDatas.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 通用的getView方法只要call方法一个convert方法就好
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, position,
				layoutid, parent);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * 把每一个条目应该展现的数据设置给item
	 *
	 * @param item
	 *            每一个条目应该展现的数据
	 */

	public abstract void convert(ViewHolder holder, T item);

    /**
     * Built on the first call and reused afterwards, so every row shares one options object.
     */
    public DisplayImageOptions getOption() {
        if(options == null){
            options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
        }
        return options;
    }

    /**
     * Works like getOption, but for the round variant with the default head drawable.
     */
    public DisplayImageOptions getOptionRound() {
        if(optionsRound == null){
            optionsRound = ImageLoaderUtils.getDisplayImageOptionRound(R.drawable.ic_default_head,1000);
        }
        return optionsRound;
    }

    public String getString(int id) {
        return context.getString(id);
    }

}
