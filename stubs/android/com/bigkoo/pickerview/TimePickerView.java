// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview.TimePickerView): year, month and day
// columns of Android's NumberPicker in a dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * OK hands the chosen day (at 00:00:00) to the listener.
 */
public class TimePickerView {

    /**
     * Only YEAR_MONTH_DAY exists here; the library's Type also has ALL and HOURS_MINS, among
     * others.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private int startYear = 1900;
    private int endYear = 2100;
    private final Calendar time = Calendar.getInstance();
    private boolean cyclic;
    private String title;
    private OnTimeSelectListener listener;

    /**
     * The type is ignored, so the columns are always year, month and day, whereas the library's
     * other types add hour and minute columns.
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        final NumberPicker year = column(row, startYear, endYear, time.get(Calendar.YEAR));
        final NumberPicker month = column(row, 1, 12, time.get(Calendar.MONTH) + 1);
        final NumberPicker day = column(row, 1, 31, time.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays(year, month, day);
            }
        };
        year.setOnValueChangedListener(change);
        month.setOnValueChangedListener(change);
        fitDays(year, month, day);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            Calendar chosen = Calendar.getInstance();
                            chosen.clear();
                            chosen.set(year.getValue(), month.getValue() - 1, day.getValue());
                            listener.onTimeSelect(chosen.getTime());
                        }
                    }
                })
                .show();
    }

    /** Limits the day column to the chosen month's length. */
    private void fitDays(NumberPicker year, NumberPicker month, NumberPicker day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(cyclic);
    }

    private NumberPicker column(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
