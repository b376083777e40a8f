package com.dratevio.android.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratevio.android.AppTestBase;
import com.dratevio.android.R;

import java.lang.reflect.Field;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The mine page's ways in, shared by the tests of this area. */
abstract class MineBase extends AppTestBase {

    /** Starts the app, signs in as {@code phone}, opens 我的 and taps the entry; returns the screen it opens. */
    Activity mine(String phone, int entry) {
        startApp();
        Activity main = login(phone, "1");
        click(main, R.id.textView_tab4);
        settle();
        return entry(main, entry);
    }

    /** Taps an entry of the open 我的 page; returns the screen it opens. */
    static Activity entry(Activity main, int entry) {
        // The home page's shop rows hold ids of the mine page too (textView_address): look in 我的 alone.
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("page3").getView()
                .findViewById(entry).performClick();
        return next(main);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String str(View text) {
        return ((TextView) text).getText().toString();
    }

    /** Data row i, bound as the list shows it. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Takes a picture in the chooser of a photo slot; its answer goes back to the form. */
    static void pick(Activity form, int slot) {
        click(form, slot);
        Intent intent = shadowOf(form).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        click(picker, android.R.id.button2);
        shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A record list of the server (fixture and check). */
    @SuppressWarnings("unchecked")
    List<JSONObject> state(String name) throws Exception {
        Field f = StubServer.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<JSONObject>) f.get(server);
    }
}
