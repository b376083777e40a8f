package com.dratevio.android.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Shows text in a short toast.
     */
    public static void ToastMakeText(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
