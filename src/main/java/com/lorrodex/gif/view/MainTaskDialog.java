/*
 * Builds and shows a modal dialog with one confirm button, a text line taken from content, and a
 * background resource applied to the task_bcg view. The constructor only stores its arguments and
 * reads the default display. builder() inflates the layout and creates the Dialog, so it must run
 * before setConfirm, setOnDismissListener or showDialog, because all three use the dialog or
 * button it makes. Each method returns this, so calls chain as in new MainTaskDialog(ctx, text,
 * res).builder().setConfirm(l).showDialog().
 */
package com.lorrodex.gif.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodex.gif.R;

public class MainTaskDialog {
    Context mContext;
    Dialog dialog;
    Display display;
    private TextView mTaskName;
    private ImageView mConfirm;
    private int background;
    private String content;

    public MainTaskDialog(Context context,String content,int background) {
        this.mContext = context;
        this.content = content;
        this.background = background;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public MainTaskDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_task_dialog, null);
        mConfirm = (ImageView) view.findViewById(R.id.main_task_btn);
        mTaskName = (TextView) view.findViewById(R.id.task_name);
        View bcg = view.findViewById(R.id.task_bcg);
        bcg.setBackgroundResource(background);
        mTaskName.setText(content);
        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.mydialog);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return this;
    }

    public MainTaskDialog setConfirm(final View.OnClickListener onClickListener) {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and the dismiss comes after it, so a listener
                // set through setOnDismissListener fires only once the confirm work has run.
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public MainTaskDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
        dialog.setOnDismissListener(onDismissListener);
        return this;
    }

    public MainTaskDialog showDialog() {
        dialog.show();
        return this;
    }
}
