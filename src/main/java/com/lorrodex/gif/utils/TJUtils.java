/*
 * Records a named analytics event through MobclickAgent, using UIUtils' context.
 */
package com.lorrodex.gif.utils;

import com.umeng.analytics.MobclickAgent;

/**
 * 事件统计
 */
public class TJUtils {
    /**
     * 统计
     * */
    public static void statistics(String str){
        MobclickAgent.onEvent(UIUtils.getContext(), str);
    }
}
