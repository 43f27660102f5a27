/*
 * Builds a modal dialog with a single confirm text: neither back nor an outside touch closes it,
 * so the confirm click is the only way out. builder() must run first, because it creates the
 * Dialog and finds the button that setConfirm() and showDialog() use.
 */
package com.lorrodex.gif.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrodex.gif.R;

public class FuliDialog {
	
	Dialog dialog;
	Context mContext;
	Display display;
	
	private TextView mSure;
	
	
	public FuliDialog(Context context){
		mContext = context;
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();
	}
	
	public FuliDialog builder(){
		View v = View.inflate(mContext, R.layout.fuli_dialog, null);
		
		mSure = (TextView) v.findViewById(R.id.fuli_makesure);
		
		dialog = new Dialog(mContext, R.style.mydialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(v);
		dialog.setCancelable(false);
		return this;
	}
	
	/**
	 * Runs the caller's listener before dismissing; the listener is called without a null check,
	 * and if setConfirm is never called the dialog has no way to close.
	 */
	public FuliDialog setConfirm(final View.OnClickListener onClickListener){
		
		mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick(v);
				dialog.dismiss();
			}
		});
		
		return this;
	}
	
	public FuliDialog showDialog(){
		dialog.show();
		return this;
	}

}
