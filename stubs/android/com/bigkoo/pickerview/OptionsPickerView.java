// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview.OptionsPickerView): up to three
// columns of Android's NumberPicker in a dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * With linkage, column 2 shows the list under the item chosen in column 1 and column 3 the list
 * under columns 1 and 2; without it, the first list of each. OK hands the chosen indexes to the
 * listener (0 for a column that is not shown).
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private final boolean[] cyclic = new boolean[3];
    private final int[] select = new int[3];
    private String title;
    private OnOptionsSelectListener listener;
    private NumberPicker p1, p2, p3;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.linkage = linkage;
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select[0] = option1;
        select[1] = option2;
        select[2] = option3;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is built and shown without being kept, so unlike the library's view there is no
     * dismiss or isShowing.
     */
    public void show() {
        LinearLayout row = new LinearLayout(context);
        p1 = column(row);
        p2 = items2 == null ? null : column(row);
        p3 = p2 == null || items3 == null ? null : column(row);
        fill(p1, items1, select[0], cyclic[0]);
        fillAfter(p1, select[1], select[2]);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillAfter(picker, 0, 0);
            }
        };
        p1.setOnValueChangedListener(change);
        if (p2 != null) {
            p2.setOnValueChangedListener(change);
        }
        final NumberPicker c1 = p1, c2 = p2, c3 = p3;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOptionsSelect(c1.getValue(),
                                    c2 == null ? 0 : c2.getValue(), c3 == null ? 0 : c3.getValue());
                        }
                    }
                })
                .show();
    }

    /** Fills the columns after the given one from the current choice. */
    private void fillAfter(NumberPicker column, int select2, int select3) {
        int i1 = linkage ? p1.getValue() : 0;
        if (column == p1 && p2 != null) {
            fill(p2, at(items2, i1), select2, cyclic[1]);
        }
        if (p3 != null) {
            fill(p3, at(at(items3, i1), linkage ? p2.getValue() : 0), select3, cyclic[2]);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private NumberPicker column(LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void fill(NumberPicker picker, List<?> items, int select, boolean cyclic) {
        int size = items == null ? 0 : items.size();
        String[] values = new String[Math.max(1, size)];
        values[0] = "";
        for (int i = 0; i < size; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.min(select, values.length - 1));
        picker.setWrapSelectorWheel(cyclic);
    }
}
