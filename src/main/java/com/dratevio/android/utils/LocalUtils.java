package com.dratevio.android.utils;

import android.content.Context;

import com.baidu.location.BDLocation;

/**
 * Baidu location helper, one per app. The app starts no Baidu fix (SplashActivity locates with
 * AMap), so stop() only releases the helper; the next getInstance makes a new one.
 */
public class LocalUtils {

    private static LocalUtils instance;

    public static synchronized LocalUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUtils();
        }
        return instance;
    }

    public synchronized void stop() {
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Receives a Baidu fix.
     */
    public interface OnLocationSucess {
        void onLocationSuccess(BDLocation location);
    }
}
