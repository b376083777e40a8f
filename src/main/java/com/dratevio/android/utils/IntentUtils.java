/*
 * Opens the login user selection screen from a given activity with the login open animations.
 */
package com.dratevio.android.utils;

import android.app.Activity;
import android.content.Intent;

import com.dratevio.android.R;
import com.dratevio.android.views.other.activity.SelectLoginUserActivity_;

public class IntentUtils {
	public static void IntentLoginActivity(Activity activity) {
		Intent intent = new Intent(activity, SelectLoginUserActivity_.class);
		activity.startActivity(intent);
		// Must follow startActivity, because overridePendingTransition applies to the transition
		// just started.
		activity.overridePendingTransition(R.anim.login_open_enter_animation, R.anim.login_open_exit_animation);
	}
}
