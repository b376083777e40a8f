package com.dratevio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Starts navigation in the AMap or Baidu map app, or a web map in the browser.
 */
public class MapUtils {

    /**
     * Whether the package is installed: asked of the PackageManager of the running application,
     * or, where there is none, read from the package's data folder.
     */
    public static boolean isInstallByRead(String packageName) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (context != null) {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            // No running application: fall back to the data folder.
        }
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * AMap navigation to lat/lon. dev: 1 when the position is in device (WGS84) coordinates;
     * style: the route preference.
     */
    public static void goToNaviActivity(Context context, String sourceApplication, String poiName,
                                        String lat, String lon, String dev, String style) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
                + Uri.encode(sourceApplication) + "&poiname=" + Uri.encode(poiName == null ? "" : poiName)
                + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=" + style));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.autonavi.minimap");
        start(context, intent);
    }

    /**
     * Baidu map directions from the start to the end point, driving, within the given region.
     */
    public static void openBaiduMap(Activity activity, double startLat, double startLon, String startName,
                                    double endLat, double endLon, String endName, String region) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?"
                + directionQuery(activity, startLat, startLon, startName, endLat, endLon, endName, region)));
        intent.setPackage("com.baidu.BaiduMap");
        start(activity, intent);
    }

    /**
     * The same directions as a web page, in the browser.
     */
    public static void openWebMap(Context context, double startLat, double startLon, String startName,
                                  double endLat, double endLon, String endName, String region) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.map.baidu.com/direction?"
                + directionQuery(context, startLat, startLon, startName, endLat, endLon, endName, region)
                + "&output=html"));
        start(context, intent);
    }

    private static String directionQuery(Context context, double startLat, double startLon, String startName,
                                         double endLat, double endLon, String endName, String region) {
        return "origin=" + Uri.encode("latlng:" + startLat + "," + startLon + "|name:" + startName)
                + "&destination=" + Uri.encode("latlng:" + endLat + "," + endLon + "|name:" + endName)
                + "&mode=driving&region=" + Uri.encode(region) + "&src=" + Uri.encode(context.getPackageName());
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
