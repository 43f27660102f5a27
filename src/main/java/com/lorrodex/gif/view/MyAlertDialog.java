/*
 * Shows a modal dialog with a cancel image button and a confirm image button, each wrapping a
 * caller-supplied click listener. The constructor only stores the context and reads the default
 * display. builder() inflates myalartdialog and creates the Dialog, so it must run before
 * setConfirm, setCancel or showDialog, because mConfirm, mCancel and dialog stay null until then.
 * Every method returns this, so the calls chain.
 */
package com.lorrodex.gif.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorrodex.gif.R;

/**
 * MyAlertDialog 自定义alertdialog
 */
public class MyAlertDialog {
    Context mContext;
    Dialog dialog;
    Display display;

    private ImageView mCancel;

    private ImageView mConfirm;

    public MyAlertDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public MyAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.myalartdialog, null);
        // 获取自定义Dialog布局中的控件
        mCancel = (ImageView) view.findViewById(R.id.dialog_cancel);
        mConfirm = (ImageView) view.findViewById(R.id.dialog_confirm);
        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.mydialog);
        // Touches outside the dialog do not close it, so the user leaves through one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return this;
    }

    public MyAlertDialog setConfirm(final View.OnClickListener onClickListener)
    {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Either button runs the caller's listener before dismissing, so each listener
                    // still sees the dialog open.
                    onClickListener.onClick(v);
                    dialog.dismiss();
            }
        });
        return this;
    }

    public MyAlertDialog setCancel(final View.OnClickListener onClickListener)
    {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public MyAlertDialog showDialog()
    {
        dialog.show();
        return this;
    }
}
