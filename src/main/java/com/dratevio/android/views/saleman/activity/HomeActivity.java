/*
 * Shows the salesperson home screen. After views are bound it registers on the default EventBus,
 * enables pull-down refresh and posts "api/clerk/number_list", and onOkResponse fills four counter
 * views from the HomeRes reply. An EventHome event with its refresh flag set sends the same
 * request again, and onDestroy unregisters from the bus. Taps on the counter rows open the
 * matching list screens with a status extra, while the logout row clears the stored login data and
 * returns to MainActivity_. On API 19 and later the status and navigation bars are made
 * translucent before the views exist, with the status bar tinted in the main color.
 */
package com.dratevio.android.views.saleman.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventHome;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.HomeRes;
import com.dratevio.android.model.response.LoginRes;
import com.dratevio.android.model.response.UserinfoRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.other.activity.MainActivity_;
import com.dratevio.android.views.other.activity.SystemBarTintManager;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("deprecation")
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

	@ViewById
	TextView textView_title,
	textView_num2,
	textView_num3,
	textView_num4,
	textView_num5,
	textView_num6;
	@ViewById
	PullToRefreshScrollView pullToRefreshScrollView;
	
	/**
	 * True for 2000 ms after a first back press; a second back press while it is set finishes the
	 * activity.
	 */
	private boolean isExit = false;
	
	/**
	 * Runs after injection, before the layout's views are bound, so the window flags are in place
	 * before content is shown.
	 */
	@AfterInject
	void inject(){
			// 透明状态栏
			if (Build.VERSION.SDK_INT >= 19) {
				setTranslucentStatus(true);
				// The tint manager colors the area behind the translucent status bar with
				// R.color.main_color, so the content beneath does not show through.
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.main_color);
			}
		// 透明导航栏
		if (Build.VERSION.SDK_INT >= 19) {
			// FLAG_TRANSLUCENT_STATUS is added again here together with the navigation flag;
			// adding a flag that is already set has no further effect.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		// Edits the current attributes and writes them back with setAttributes, which is what
		// applies the change; on=true ORs the flag in and false masks it out.
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	@AfterViews
	void init(){
		initView();
	}

	public void initView() {
		// Registration must happen before any EventHome is posted, or onEventMainThread will not
		// receive it; onDestroy undoes it.
		EventBus.getDefault().register(this);
		textView_title.setText("业务员");
		// Only pull-down is enabled, so the empty onPullUpToRefresh is never reached.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ScrollView> refreshView) {
				getHomeList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
			
		});
		// Initial load when the screen opens; later loads come from pull-down or from an EventHome
		// refresh.
		getHomeList();
	}

	public void getHomeList(){
		showLoading();
		PhoneReq request = new PhoneReq();
		request.setKey(getKey());
		// The reply arrives at onOkResponse, which tells requests apart by the URL string, so this
		// literal and the case label must match.
		OkHttpUtils.getInstance().post("api/clerk/number_list", request, BaseResponse.class, this);
	}
	
	@Override
	public void onOkResponse(BaseResponse responseObject) {
		
		switch (responseObject.getUrl()) {
		case "api/clerk/number_list":
			// The refresh animation and the loading dialog are closed before the msg code is
			// checked, so they close on success and on error alike.
			pullToRefreshScrollView.onRefreshComplete();
			dismissLoading();
			
			// Msg "1" means success: the data payload is parsed to HomeRes and shown in num2 to
			// num5. Msg "101" means the account was signed in elsewhere, so stored login, user
			// info and LOGIN_TYPE are cleared and the user is sent to MainActivity_. Any other
			// code shows the server's error text.
			if ("1".equals(responseObject.getMsg())) {
				HomeRes homeRes = JsonUtil.getObj(responseObject.getData(), HomeRes.class);
				if (homeRes != null) {
					textView_num2.setText(homeRes.getOrder_unfinish());
					textView_num3.setText(homeRes.getRepair_unfinish());
					textView_num4.setText(homeRes.getOrder_finish());
					textView_num5.setText(homeRes.getRepair_finish());
				}
			} else if ("101".equals(responseObject.getMsg())) {
				ToastUtils.ToastMakeText(this, "账号在别处登录，请重新登录");
				SPUtils.removeObject(this, LoginRes.class);
				SPUtils.removeObject(this, UserinfoRes.class);
				SPUtils.remove(this, "LOGIN_TYPE");
				MainActivity_.intent(this).start();
				finish();
			} else {
				ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted EventHome; a null event or one whose
	 * refresh flag is false is ignored.
	 */
	public void onEventMainThread(EventHome event) {
		if (event != null && event.isRefersh()) {
			getHomeList();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Click({R.id.imageView_back,R.id.layout_home2,R.id.layout_home3,
		R.id.layout_home4,R.id.layout_home5,R.id.layout_home6,
		R.id.layout_home7,R.id.textView_loginout})
	void click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.layout_home2:
			// layout_home2 and layout_home4 open the same delivery list with status "1" and "2";
			// layout_home3 and layout_home5 open the repair list with "0" and "1".
			WaitDeliverActivity_.intent(this).status("1").start();
			break;
		case R.id.layout_home3:
			WaitRepairActivity_.intent(this).status("0").start();
			break;
		case R.id.layout_home4:
			WaitDeliverActivity_.intent(this).status("2").start();
			break;
		case R.id.layout_home5:
			WaitRepairActivity_.intent(this).status("1").start();
			break;
		case R.id.layout_home6:
			RemindMoneyActivity_.intent(this).start();
			break;
		case R.id.layout_home7:
			WaitPayActivity_.intent(this).status("1").start();
			break;
		//退出成功，并清除缓存---------------
		case R.id.textView_loginout:
			// The alias is set from the stored "phone" value, or an empty string if none is
			// stored, before the login data is removed.
			JPushAlias();
			ToastUtils.ToastMakeText(this, "退出成功");
			SPUtils.removeObject(this, LoginRes.class);
			SPUtils.removeObject(this, UserinfoRes.class);
			SPUtils.remove(this, "LOGIN_TYPE");
			MainActivity_.intent(this).start();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys and repeated back events go to the superclass; a handled back press returns
		// true so the default finish does not run.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			if (isExit) {
				finish();
			}else {
				isExit = true;
				ToastUtils.ToastMakeText(this, "再按一次,退出应用");
				// The Handler is created on the UI thread, so the reset also runs there after 2000
				// ms. For example, presses at 0 ms and 1500 ms close the screen, but presses at 0
				// ms and 2500 ms only show the hint again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			}
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * 设置极光推送别名
	 */
	private void JPushAlias() {
		String phone;
		phone = SPUtils.getParam(this, "phone", "").toString();
		// The callback only logs the JPush response code; the logout flow in click does not wait
		// for it.
		JPushInterface.setAlias(this, phone, new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				Log.i(">>>", "Jpush status:"+responseCode);
			}
		});
	}
}
