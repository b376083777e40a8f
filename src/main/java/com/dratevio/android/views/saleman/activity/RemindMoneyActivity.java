/*
 * Lets a salesperson submit repair fee, fuel cost and mileage for a chosen date range. The dates
 * come from two picker dialogs that store each choice as a full timestamp. The three amounts are
 * read from the edit texts when the complete button is tapped, and postCost sends all five values
 * to "api/clerk/set_cost" only after every check passes. A success reply closes the screen, and
 * the "明细" link opens RemindActivity_ to browse past entries.
 */
package com.dratevio.android.views.saleman.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.utils.PickerUtil;
import com.dratevio.android.utils.TimeUtil;
import com.dratevio.android.utils.ToastUtils;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_remindmoney)
public class RemindMoneyActivity extends BaseActivity {

	@ViewById
	TextView textView_title,textView_more,textView_begintime,textView_endtime;
	@ViewById
	EditText editText_money1,editText_money2,editText_money3;
	/**
	 * repairFee, gasFee and mileage hold the trimmed repair fee, fuel and mileage text. begintime and
	 * endtime stay null until a date is picked.
	 */
	private String repairFee,gasFee,mileage,begintime,endtime;
	
	@AfterViews
	void init(){
		initView();
	}

	public void initView() {
		textView_title.setText("业务员指标管理");
		textView_more.setText("明细");
	}

	@Click({R.id.imageView_back,R.id.textView_more,R.id.rlayout_begintime,R.id.rlayout_endtime,R.id.layout_complete})
	void click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.textView_more:
			// Opens the record list without passing a status extra.
			RemindActivity_.intent(this).start();
			break;
		case R.id.rlayout_begintime:
			getbeginTime();
			break;
		case R.id.rlayout_endtime:
			getendTime();
			break;
		case R.id.layout_complete:
			// Checks run in order: start date, end date, then the three amounts. Only the first
			// missing item is reported, and the amounts are read only after both dates are set.
			if (begintime == null || "".equals(begintime)) {
				ToastUtils.ToastMakeText(this, "请选择开始时间");
			}else if(endtime == null || "".equals(endtime)){
				ToastUtils.ToastMakeText(this, "请选择结束时间");
			}else {
				// Values are trimmed, so input made only of spaces counts as empty.
				repairFee = editText_money1.getText().toString().trim();
				gasFee = editText_money2.getText().toString().trim();
				mileage = editText_money3.getText().toString().trim();
				
				if ("".equals(repairFee) || repairFee == null) {
					ToastUtils.ToastMakeText(this, "请输入车辆修理费");
				}else if("".equals(gasFee) || gasFee == null){
					ToastUtils.ToastMakeText(this, "请输入油费");
				}else if("".equals(mileage) || mileage == null){
					ToastUtils.ToastMakeText(this, "请输入里程");
				}else {
					postCost();
				}
			}
			break;
		default:
			break;
		}
	}

	private void getbeginTime() {
		// Each tap builds a new picker; the listener fires only when a date is confirmed, so
		// cancelling keeps the previous value.
		TimePickerView pvTime = PickerUtil.getBirthDayPick(this);
		pvTime.setTitle("选择开始日期");
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				textView_begintime.setText(TimeUtil.getTime(date));
				// The start is padded to midnight and the end, below, to 23:59:59, so both chosen
				// days are fully included. If TimeUtil.getTime gives the day string D, begintime
				// becomes "D 00:00:00".
				begintime = TimeUtil.getTime(date)+" 00:00:00";
			}

		});
		pvTime.show();
	}
	
	private void getendTime() {
		TimePickerView pvTime = PickerUtil.getBirthDayPick(this);
		pvTime.setTitle("选择结束日期");
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				textView_endtime.setText(TimeUtil.getTime(date));
				endtime = TimeUtil.getTime(date)+" 23:59:59";
			}

		});
		pvTime.show();
	}
	
	public void postCost(){
		showLoading();
		// PhoneReq carries the key, the three amounts as the typed strings and the two timestamps;
		// no number parsing is done here.
		PhoneReq request = new PhoneReq();
		request.setKey(getKey());
		request.setItem_repair(repairFee);
		request.setItem_gas(gasFee);
		request.setItem_mileage(mileage);
		request.setStart_time(begintime);
		request.setEnd_time(endtime);
		OkHttpUtils.getInstance().post("api/clerk/set_cost", request, BaseResponse.class, this );
	}
	
	@Override
	public void onOkResponse(BaseResponse responseObject) {
		
		switch (responseObject.getUrl()) {
		case "api/clerk/set_cost":
			dismissLoading();
			// On failure the screen stays open with the entered values, so the user can submit
			// again.
			if ("1".equals(responseObject.getMsg())) {
				ToastUtils.ToastMakeText(this, "反馈成功");
				finish();
			}else{
				ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
			}
			
			break;

		default:
			break;
		}
	}
}
