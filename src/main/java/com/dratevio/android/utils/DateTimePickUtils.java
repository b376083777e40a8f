/*
 * Builds and shows a dialog with a date picker above a 24-hour time picker, preset from an initial
 * text or from the current time. A single Calendar and a single SimpleDateFormat are shared by the
 * parse at the start and by the confirm handler, which writes the result into the TextView. The
 * constructor only stores its arguments. Each call to dateTimePicKDialog makes new pickers and a
 * new dialog.
 */
package com.dratevio.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker dialog. On confirm the chosen moment is written into the given TextView as
 * "yyyy-MM-dd HH:mm".
 */
public class DateTimePickUtils {
    private final Activity activity;
    private final String initDateTime;
    private final TextView textView;

    /**
     * initDateTime ("yyyy-MM-dd HH:mm") is the preset; null or other text starts from now.
     */
    public DateTimePickUtils(Activity activity, String initDateTime, TextView textView) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.textView = textView;
    }

    public AlertDialog dateTimePicKDialog() {
        // The locale is fixed so that formatting and parsing do not depend on the device locale.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        if (initDateTime != null) {
            try {
                // On a parse failure the Calendar keeps the current time from getInstance, so the
                // pickers open at now.
                calendar.setTime(format.parse(initDateTime));
            } catch (ParseException e) {
                // keeps the current time
            }
        }
        final DatePicker datePicker = new DatePicker(activity);
        // Calendar months are 0-based and DatePicker uses the same base, so no shift is needed; no
        // change listener is set.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        // The 24-hour view matches the HH pattern, so hour 14 shows as 14, not 2 PM.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);

        // show() both displays the dialog and returns it, so the caller can dismiss it later;
        // Cancel just closes it and leaves the text unchanged.
        return new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(scrollView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Seconds and milliseconds from the starting Calendar remain set, but the
                        // format drops them from the text.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        textView.setText(format.format(calendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
