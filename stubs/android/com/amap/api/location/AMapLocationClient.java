// Stand-in for AMap's location service (com.amap.api.location.AMapLocationClient), over the
// device's own LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * startLocation takes the device's last known fix (GPS, then network, then passive) on a worker
 * thread, adds place names from the Geocoder when it has any, and reports on the main thread.
 * Without a fix it reports error code 12 (no location permission) or 13 (no fix). Unless set to
 * locate once, it locates again every interval until stopLocation.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AMapLocation location = locate();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!started) {
                                return;
                            }
                            started = !option.isOnceLocation();
                            if (listener != null) {
                                listener.onLocationChanged(location);
                            }
                            if (started) {
                                handler.postDelayed(locateTask, option.getInterval());
                            }
                        }
                    });
                }
            }).start();
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locateTask);
        started = true;
        locateTask.run();
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    /** Releases the client: it stops and no longer reports to its listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            List<String> providers = manager.getAllProviders();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER,
                    LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                if (fix == null && providers.contains(provider)) {
                    fix = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            AMapLocation error = new AMapLocation("");
            error.errorCode = 12;
            error.errorInfo = "缺少定位权限";
            return error;
        }
        if (fix == null) {
            AMapLocation error = new AMapLocation("");
            error.errorCode = 13;
            error.errorInfo = "定位失败，没有取得位置";
            return error;
        }
        AMapLocation location = new AMapLocation(fix);
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1 : 5;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    location.province = address.getAdminArea();
                    location.city = address.getLocality();
                    location.district = address.getSubLocality();
                    location.address = address.getAddressLine(0);
                }
            } catch (Exception e) {
                // No place names: the coordinates are still reported.
            }
        }
        return location;
    }
}
