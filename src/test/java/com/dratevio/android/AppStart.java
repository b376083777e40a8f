package com.dratevio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevio.android.views.other.activity.SplashActivity_;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): runs the app from SplashActivity against the stub server with the device in
 * Hangzhou, waits out the splash's 2 s, prints the screen reached and the text it shows, and saves a screenshot
 * as target/start.png. Not a test: the default test run leaves it out.
 */
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = startApp();
        settle();
        settle();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "");
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), view instanceof android.widget.AdapterView ? indent + "  " : indent);
            }
        }
    }
}
