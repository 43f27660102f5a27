/*
 * Builds a dialog from a layout that holds one image button, and the button closes the dialog.
 * Calls must come in order: builder() creates the Dialog and finds the button, so setConfirm() or
 * showDialog() called before it throws a NullPointerException. Every method returns this so calls
 * can be chained.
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

public class ExpiredDialog {
	Dialog dialog;
	Context mContext;
	Display display;
	
	private ImageView mConfirm;

	public ExpiredDialog(Context context){
		mContext = context;
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();
	}
	
	public ExpiredDialog builder(){
		View v = LayoutInflater.from(mContext).inflate(R.layout.fuli_expireddialog, null);
		
		mConfirm = (ImageView) v.findViewById(R.id.expire_btn);
		
		dialog = new Dialog(mContext, R.style.mydialog);
		// Touching outside the dialog also closes it, so the button is not the only way out.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(v);
		return this;
	}
	
	/**
	 * The click only dismisses; no caller code runs, because this method takes no listener.
	 */
	public ExpiredDialog setConfirm(){
		
		mConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		return this;
	}
	
	public ExpiredDialog showDialog(){
		dialog.show();
		return this;
	}
	
}
