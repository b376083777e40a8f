/*
 * Reads the pixel width from the display metrics of the given context's resources.
 */
package com.dratevio.android.utils;

import android.content.Context;

public class ScreenUtils {
    /**
     * Screen width in pixels.
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
