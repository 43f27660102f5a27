/*
 * Shows two kinds of short toast centred on screen, each with its own custom layout.
 * showProgressToast puts msg into the toast_text view of toast_progress. showDoneToast shows the
 * fixed toast_tasktip layout. Every call builds a new Toast and a new view, so nothing is shared
 * between calls.
 */
package com.lorrodex.gif.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodex.gif.R;
import com.lorrodex.gif.utils.UIUtils;

public class MyToast {
    public static void showProgressToast(String msg )
    {
        Toast toast = new Toast(UIUtils.getContext());
        View view = View.inflate(UIUtils.getContext(), R.layout.toast_progress,null);
        TextView text = (TextView) view.findViewById(R.id.toast_text);
        text.setText(msg);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showDoneToast()
    {
        Toast toast = new Toast(UIUtils.getContext());
        View view = View.inflate(UIUtils.getContext(), R.layout.toast_tasktip,null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
