package com.dratevio.android.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Dialog showing one layout. The inflated layout is handed to OnReturnView once, when the dialog is
 * built, so the caller can bind its views and clicks.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int layoutRes, OnReturnView onReturnView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onReturnView.returnView(view);
    }

    /**
     * cancelable: whether back and a touch outside close the dialog. With false only the
     * layout's own buttons close it.
     */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        show();
    }

    public interface OnReturnView {
        void returnView(View view);
    }
}
