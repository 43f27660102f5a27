/*
 * Sends a channel name to the "androidChannel" cloud function and passes its Boolean answer to
 * NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class HideChannelProtocol {

    public void requestNet(String title, final NetCallBack netCallBack) {
        /*
        * 隐藏通道
        * name 通道名 字符串
        * */
        Map<String, String> channelMap = new HashMap<>();
        channelMap.put("name", title);

        // 是否控制频道
        AVCloud.callFunctionInBackground("androidChannel", channelMap, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean object, AVException e) {
                // An error is logged at error level; done() is not called, so the caller gets no
                // Boolean for that channel.
                if (e == null) {
                    netCallBack.done(object);
                } else {
                    LogUtils.e("HideChannelProtocol = " + e);
                }
            }
        });
    }

    public interface NetCallBack {
        public void done(Boolean object);
    }
}
