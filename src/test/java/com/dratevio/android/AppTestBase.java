package com.dratevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dratevio.android.views.other.activity.LoginActivity;
import com.dratevio.android.views.other.activity.LoginActivity_;
import com.dratevio.android.views.other.activity.SplashActivity_;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs each test against a fresh stub server, with the app's base URL pointed at it and the device placed in
 * Hangzhou. Answers posted to the main thread arrive while {@link #waitUntil} idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.ShadowPlaces.class, AppTestBase.ShadowRealSleep.class})
public abstract class AppTestBase {

    public static final String USER = "13800000001", USER2 = "13800000002", CLERK = "13900000001", PWD = "123456";

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("dratevio.baseUrl", server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        setDeviceLocation(30.2741, 120.1551);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The default EventBus is static: drop the subscribers of this test's activities.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /** Lets pending answers arrive: idles the main looper for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void setDeviceLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the app from SplashActivity: the location fix, then the 2 s wait; returns the screen it opens. */
    public static Activity startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        settle();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        return next(splash);
    }

    /** Signs in on LoginActivity as a person does (type "1" user, "2" clerk); returns the screen it opens. */
    public static Activity login(String phone, String type) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity_.class,
                LoginActivity_.intent(RuntimeEnvironment.getApplication()).type(type).get()).setup().get();
        ((EditText) login.findViewById(R.id.editText_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_pwd)).setText(PWD);
        click(login, R.id.layout_login);
        waitUntil(login::isFinishing);
        Activity screen = next(login);
        settle();
        return screen;
    }

    /** Starts the activity that {@code from} started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that {@code from} started last, checking its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    /** Drags the pull-to-refresh view down (pull-down) or up (pull-up) and lets go. */
    public static void pull(View v, boolean down) {
        View inner = ((PullToRefreshBase<?>) v).getRefreshableView();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        if (inner instanceof ListView) {
            ((ListView) inner).setSelection(down ? 0 : ((ListView) inner).getCount() - 1);
        } else {
            inner.scrollTo(0, down ? 0 : 100000);
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        long t = SystemClock.uptimeMillis();
        float y = down ? -2000 : 1500, dy = down ? 400 : -400;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
            if (action == MotionEvent.ACTION_MOVE) y += dy;
        }
    }

    /** Pulls up while the server answers every request with an error page, and waits for the error to show. */
    public void failedPullUp(View v) {
        System.setProperty("dratevio.baseUrl", server.baseUrl() + "down/");
        try {
            pull(v, false);
            waitUntil(() -> "服务器返回数据异常".equals(toast()));
        } finally {
            System.setProperty("dratevio.baseUrl", server.baseUrl());
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The device's clock: SystemClock.sleep on a worker thread takes real time, as on a device. */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class ShadowRealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The device's geocoder: names the place in Hangzhou for any position. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            address.setSubLocality("西湖区");
            address.setAddressLine(0, "浙江省杭州市西湖区");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }
}
