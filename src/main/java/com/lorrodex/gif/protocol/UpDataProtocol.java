/*
 * Fetches an unread count for one channel from the updateCount cloud function, counting from a
 * given timestamp, and passes the Integer result to success.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取未读count
 */
public class UpDataProtocol {
    public void requestNet(String channelName, long time, final NetCallBack netCallBack) {
        Map<String, Object> params = new HashMap<>();
        // A time of -1 selects a fallback of 24 hours ago, since 86400000 ms = 24 × 60 × 60 ×
        // 1000; at a current time of 1,000,000,000 ms the request sends 913,600,000.
        if (time == -1) {
            time = System.currentTimeMillis() - 86400000;
        }
        params.put("name", channelName);
        params.put("timestamp", time);
        AVCloud.callFunctionInBackground("updateCount", params, new FunctionCallback<Integer>() {
            @Override
            public void done(Integer o, AVException e) {
                if (e == null) {
                    netCallBack.success(o);
                } else {
                    LogUtils.e("UpDataProtocol == " + e);
                }
            }
        });
    }

    public interface NetCallBack {
        void success(Integer count);
    }
}
