/*
 * Shows a splash image for two seconds, then opens HomeActivity_ when getUserType() is 2 and
 * MainActivity_ otherwise. Meanwhile it starts a single high-accuracy AMap location request. Its
 * callback stores province, city, district, address, latitude and longitude as strings in SPUtils
 * under fixed keys. onLocationSuccess writes the same keys from a Baidu BDLocation, so the source
 * that reports last wins. onDestroy removes the pending navigation task and releases the AMap
 * client.
 */
package com.dratevio.android.views.other.activity;

import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.utils.LocalUtils;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.views.saleman.activity.HomeActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements LocalUtils.OnLocationSucess {

    @ViewById(R.id.imageView_splash)
    ImageView imageView_splash;

    /*高德地图*/
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient=null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Holds the delayed SplashHandler so onDestroy can remove it.
     */
    private Handler handler;

    @AfterViews
    void init() {
        String uri = "drawable://" + R.drawable.splash;
        ImageLoader.getInstance().displayImage(uri, imageView_splash);
        // The 2 s navigation timer starts before location setup, so the screen change never waits
        // for a fix.
        initPrefs();

        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mlocationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mLocationOption.setInterval(20000);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is ignored and nothing is written.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // Stops the client on the first fix with error code 0, on top of
                    // setOnceLocation(true).
                    mlocationClient.stopLocation();
                    amapLocation.getLocationType();
                    amapLocation.getLatitude();
                    amapLocation.getLongitude();
                    amapLocation.getAccuracy();
                    // Nothing is saved without a city; the other values are joined to "" so a null
                    // one is stored as the string "null".
                    if (!(null==amapLocation.getCity())){
                        SPUtils.setParam(SplashActivity.this, "Province", "" + amapLocation.getProvince());
                        SPUtils.setParam(SplashActivity.this, "CITY", "" + amapLocation.getCity());
                        SPUtils.setParam(SplashActivity.this, "District", "" + amapLocation.getDistrict());
                        SPUtils.setParam(SplashActivity.this, "Address", "" + amapLocation.getAddress());
                        SPUtils.setParam(SplashActivity.this, "Latitude", "" + amapLocation.getLatitude());
                        SPUtils.setParam(SplashActivity.this, "Longitude", "" + amapLocation.getLongitude());
                        Log.i(">>>gaode",""+amapLocation.getAddress());}
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                    Log.e("AmapError","location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };


    @Override
    public void onLocationSuccess(BDLocation location) {
        // As in the AMap callback, a fix without a city is skipped and LocalUtils is not stopped.
        if (null != location && null != location.getCity()) {
            LocalUtils.getInstance(SplashActivity.this).stop();
            SPUtils.setParam(SplashActivity.this, "Province", "" + location.getProvince());
            SPUtils.setParam(SplashActivity.this, "CITY", "" + location.getCity());
            SPUtils.setParam(SplashActivity.this, "District", "" + location.getDistrict());
            // Baidu's getAddrStr fills the same Address key that the AMap callback writes.
            SPUtils.setParam(SplashActivity.this, "Address", "" + location.getAddrStr());
            SPUtils.setParam(SplashActivity.this, "Latitude", "" + location.getLatitude());
            SPUtils.setParam(SplashActivity.this, "Longitude", "" + location.getLongitude());
        }
    }


    private void initPrefs() {
        handler = new Handler();
        // Runs SplashHandler after 2000 ms on the thread that created this Handler, the main
        // thread that runs init.
        handler.postDelayed(new SplashHandler(), 2000);
    }

    /**
     * A splash left before its 2 s opens no screen, and its location client is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        mlocationClient.onDestroy();
    }

    class SplashHandler implements Runnable {
        @Override
        public void run() {
            // Any user type other than 2 goes to MainActivity_.
            if (getUserType() == 2) {
                HomeActivity_.intent(SplashActivity.this).start();
            } else {
                MainActivity_.intent(SplashActivity.this).start();
            }
            // Finishing removes the splash from the back stack.
            finish();
        }
    }
}
