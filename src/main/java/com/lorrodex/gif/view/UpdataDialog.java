/*
 * Shows a dialog that cannot be cancelled, with caller-supplied text and two image buttons. The
 * constructor only stores the context and the text. builder inflates the layout, fills in the text
 * and creates the Dialog, so setConfirm, setCancel and showDialog must be called after builder or
 * they dereference null fields.
 */
package com.lorrodex.gif.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodex.gif.R;

public class UpdataDialog {

	Context mContext;
	Dialog dialog;
	Display display;
	private ImageView mCancel;
	private ImageView mConfirm;
	String mText;

	public UpdataDialog(Context context, String text) {
		this.mContext = context;

        this.mText = text;

		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressWarnings("deprecation")
	public UpdataDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.updata_dialog, null);

		mCancel = (ImageView) view.findViewById(R.id.updata_cancel);
		mConfirm = (ImageView) view.findViewById(R.id.updata_sure);
        TextView contentText = (TextView) view.findViewById(R.id.updata_content);
        // The stored text is read only here, so it is fixed once builder runs.
        contentText.setText(mText);

		// 定义Dialog布局和参数
		dialog = new Dialog(mContext, R.style.mydialog);
		// With outside touches and the back key both disabled, the dialog can close only through
		// the button wrappers below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.setCancelable(false);

		return this;
	}

	public UpdataDialog setConfirm(final View.OnClickListener onClickListener) {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener runs before dismissing, so if it throws, the dialog stays open.
                onClickListener.onClick(v);
				dialog.dismiss();
            }
        });

		return this;
	}

	/**
	 * Without this call the cancel button does nothing, so only the confirm button closes the dialog.
	 */
	public UpdataDialog setCancel(final View.OnClickListener onClickListener) {
        mCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickListener.onClick(v);
				dialog.dismiss();
            }
        });

		return this;
	}

	public UpdataDialog showDialog() {
		dialog.show();
		return this;
	}

}
