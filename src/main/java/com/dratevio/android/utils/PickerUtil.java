/*
 * Builds pickerview dialogs that are already configured: a year-month-day picker bounded from 1900
 * to the current year, and single-column option pickers with fixed labels for room count, gender,
 * seller and seller user type. Each factory returns its picker without showing it, so the caller
 * attaches a listener and calls show. ParseJson is an AsyncTask that reads the city.txt asset on a
 * background thread. Back on the main thread it sets up and shows a three-level picker and reports
 * the chosen labels through CityCallback.
 */
package com.dratevio.android.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PickerUtil {

	/**
	 * 获取生日日期选择
	 * 
	 * @param context
	 * @return TimePickerView
	 */
	public static TimePickerView getBirthDayPick(Context context) {
		TimePickerView pvTime = new TimePickerView(context,
				TimePickerView.Type.YEAR_MONTH_DAY);
		// The upper bound is read at call time, so the range ends at the year the picker is built.
		pvTime.setRange(1900, Calendar.getInstance().get(Calendar.YEAR));
		// Starts on today's date, which lies inside the range set above.
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		return pvTime;
	}

	/**
	 * 获取包房预定:房间选择
	 * 
	 * @param context
	 * @return OptionsPickerView<String>
	 */
	public static OptionsPickerView<String> getRoomNum(Context context) {
		OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(
				context);
		ArrayList<String> items1 = new ArrayList<String>();
		items1.add("1");
		items1.add("2");
		items1.add("3");
		items1.add("4");
		items1.add("5");
		items1.add("6");
		// Single column, so selected index i stands for the label i+1; for example, index 0 is
		// "1".
		pvOptions.setPicker(items1);
		return pvOptions;
	}

	/**
	 * 获取性别选择
	 * 
	 * @param context
	 * @return OptionsPickerView<String>
	 */
	public static OptionsPickerView<String> getGender(Context context) {
		OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(
				context);
		ArrayList<String> items1 = new ArrayList<String>();
		items1.add("男");
		items1.add("女");
		pvOptions.setPicker(items1);
		return pvOptions;
	}

	/**
	 * 获取商家选择
	 * 
	 * @param context
	 * @return OptionsPickerView<String>
	 */
	public static OptionsPickerView<String> getSeller(Context context) {
		OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(
				context);
		ArrayList<String> items1 = new ArrayList<String>();
		items1.add("酒店商家");
		items1.add("周边游商家");
		items1.add("保险商家");
		items1.add("厂家");
		items1.add("商品商城");
		pvOptions.setPicker(items1);
		return pvOptions;
	}

	/* 商家用户类型 */
	public static OptionsPickerView<String> getSellerType(Context context) {
		OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(
				context);
		ArrayList<String> items1 = new ArrayList<String>();
		items1.add("积分商城商家端");
		items1.add("积分商城厂家端");
		items1.add("商品商城厂家端");
		pvOptions.setPicker(items1);
		return pvOptions;
	}

	/**
	 * Receives the joined label once the user confirms a choice in the ParseJson picker.
	 */
	public interface CityCallback {
		public void callback(String result);
	}

	private static class ParseJson extends
			AsyncTask<String, Integer, StringBuilder> {
		private final Context context;
		private final OptionsPickerView<String> pvOptions;
		private final CityCallback cityCallback;

		public ParseJson(Context context,
				OptionsPickerView<String> pvOptions, CityCallback cityCallback) {
			super();
			this.context = context;
			this.pvOptions = pvOptions;
			this.cityCallback = cityCallback;
		}

		private ArrayList<String> item1 = new ArrayList<String>();
		private ArrayList<ArrayList<String>> item2 = new ArrayList<ArrayList<String>>();
		private ArrayList<ArrayList<ArrayList<String>>> item3 = new ArrayList<ArrayList<ArrayList<String>>>();

		@Override
		protected StringBuilder doInBackground(String... params) {
			StringBuilder sb = new StringBuilder();
			try {
				InputStream is = context.getAssets().open("city.txt");
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = is.read(buf)) != -1) {
					sb.append(new String(buf, 0, len, "utf-8"));
				}
				is.close();
				return sb;
			} catch (IOException e) {
			}
			return sb;
		}

		@Override
		protected void onPostExecute(StringBuilder s) {
			super.onPostExecute(s);
			// Passing true links the columns, so item2 is indexed by the first column choice and
			// item3 by the first and second.
			pvOptions.setPicker(item1, item2, item3, true);
			pvOptions.setCyclic(false, false, false);
			pvOptions.setSelectOptions(0, 0, 0);
			pvOptions.setTitle("aa");
			pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2,
						int options3) {
					// Joins the second-level label and the third-level label; picking 0, 2, 1
					// yields item2[0][2] + item3[0][2][1], and the first-level label is left out.
					cityCallback.callback(item2.get(options1).get(option2)
							+ item3.get(options1).get(option2).get(options3));
				}
			});
			pvOptions.show();
		}
	}

}
