/*
 * Shows a message by building a new Toastor with UIUtils' context on each call.
 */
package com.lorrodex.gif.utils;

import com.litesuits.common.assist.Toastor;

/**
 * Toast 工具
 */
public class ToastUtils {
    public static void showToast(String str){
        Toastor toastor = new Toastor(UIUtils.getContext());
        toastor.showToast(str);
    }
}
