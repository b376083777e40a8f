/*
 * Sets a view's background from a drawable resource id in one call.
 */
package com.dratevio.android.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class BackgroundUtils {
    /**
     * Sets the drawable resource as the view's background.
     */
    public static void setBackground(Context context, View view, int drawableRes) {
        // ViewCompat and ContextCompat cover platform differences in setting backgrounds and
        // loading drawables.
        ViewCompat.setBackground(view, ContextCompat.getDrawable(context, drawableRes));
    }
}
