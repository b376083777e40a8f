/*
 * Declares an activity on the activity_p_welcome layout whose inject hook, which
 * AndroidAnnotations calls after injection, has an empty body, so the screen shows the layout
 * alone.
 */
package com.dratevio.android.views.other.activity;

import android.view.View;
import android.widget.ImageView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_p_welcome)
public class WelcomeActivity extends BaseActivity {

    private int[] imgIds = null;
    private ImageView[] dots = null;
    private List<View> list = null;

    @AfterInject
    void inject() {
    }

}
