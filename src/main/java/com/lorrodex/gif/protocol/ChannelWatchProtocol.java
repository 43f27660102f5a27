/*
 * Looks up how many users are watching one channel by sending its name to the "watchingCount"
 * cloud function and passing the integer result to NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelWatchProtocol {

    public void requestNet(String title, final NetCallBack netCallBack) {
        // title为该频道的名称
        Map<String, String> channel = new HashMap<>();
        channel.put("name", title);

        // 获取频道的观看人数
        AVCloud.callFunctionInBackground("watchingCount", channel, new FunctionCallback<Integer>() {
            @Override
            public void done(Integer object, AVException e) {
                // Only a successful call reaches the callback; an error is logged and dropped, so
                // no count is delivered for that request.
                if (e == null) {
                    netCallBack.done(object);
                } else {
                    LogUtils.i("ChannelWatchProtocol =" + e);
                }
            }
        });
    }

    public interface NetCallBack {
        void done(Integer object);
    }
}
