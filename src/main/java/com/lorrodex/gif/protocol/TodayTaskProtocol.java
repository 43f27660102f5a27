/*
 * Asks the todayTask cloud function for the day's task data in the background and hands the
 * returned map to a NetCallBack. The two overloads share one flow: the first sends no parameters,
 * the second sends a single begin flag, and both call done only when no AVException came back,
 * otherwise just logging it.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 每日必做
 */
public class TodayTaskProtocol {

    public void requestNet(final NetCallBack netCallBack) {
        AVCloud.callFunctionInBackground("todayTask", null, new FunctionCallback<HashMap<String, Object>>() {
            @Override
            public void done(HashMap<String, Object> o, AVException e) {
                if (e == null) {
                    netCallBack.done(o);
                } else {
                    LogUtils.e("TodayTaskProtocol = " + e);
                }
            }
        });
    }

    public void requestNet(boolean begin ,final NetCallBack netCallBack) {
        Map<String, Object> params = new HashMap<>();
        // The flag travels under the key begin; with the no-argument overload that key is absent
        // altogether.
        params.put("begin", begin);
        AVCloud.callFunctionInBackground("todayTask", params, new FunctionCallback<HashMap<String, Object>>() {
            @Override
            public void done(HashMap<String, Object> stringObjectHashMap, AVException e) {
                if (e == null) {
                    netCallBack.done(stringObjectHashMap);
                } else {
                    LogUtils.e("TodayTaskProtocol = " + e);
                }
            }
        });
    }

    public interface NetCallBack {
        void done(HashMap<String, Object> todayTask);
    }
}
