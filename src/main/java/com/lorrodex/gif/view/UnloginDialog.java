/*
 * Shows a dialog with a single image button, set up in steps. The constructor stores the context,
 * and builder inflates the layout and creates the Dialog. setConfirm and showDialog both use what
 * builder created, so they must be called after it.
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
 * 未登录奖励dialog
 */
public class UnloginDialog {

    Context mContext;
    Dialog dialog;
    Display display;
    private ImageView mConfirm;


    public UnloginDialog(Context context) {
        this.mContext = context;


        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public UnloginDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.fuli_unlogindialog, null);

        //button
        mConfirm = (ImageView) view.findViewById(R.id.unlogindialog_btn);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.mydialog);
        // Touching outside the dialog closes it without running the confirm listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        return this;
    }

    public UnloginDialog setConfirm(final View.OnClickListener onClickListener) {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dialog closes, so it still sees the dialog
                // open.
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }


    public UnloginDialog showDialog() {
        dialog.show();
        return this;
    }


}
