package com.dratevio.android.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dratevio.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for Universal Image Loader. Each placeholder drawable is shown while loading,
 * for an empty URI and when loading fails.
 */
public class ImageLoaderUtils {

    private static DisplayImageOptions.Builder builder(int drawableRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableRes)
                .showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    /**
     * Network images with the loading_img placeholder.
     */
    public static DisplayImageOptions getDisplayImageOptionLoadImg() {
        return builder(R.drawable.loading_img).build();
    }

    /**
     * Decodes in RGB_565 (half the memory of ARGB_8888), with the given placeholder.
     */
    public static DisplayImageOptions getDisplayImageOptions565(int drawableRes) {
        return builder(drawableRes).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Like getDisplayImageOptions565 with the default head picture as placeholder.
     */
    public static DisplayImageOptions getDisplayImageOption565Df() {
        return getDisplayImageOptions565(R.drawable.ic_default_head);
    }

    /**
     * Rounds the corners with the given radius in pixels; a large radius gives a circle.
     */
    public static DisplayImageOptions getDisplayImageOptionRound(int drawableRes, int radius) {
        return builder(drawableRes).displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    /**
     * Shows a file from local storage by its path.
     */
    public static void displayImageLocal(String path, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView, options);
    }
}
