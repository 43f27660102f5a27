/*
 * Fetches the full channel list from the "channels" cloud function, sending no parameters, and
 * hands a successful result to the caller's GetchannelCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelProtocol {

    /**
     * On failure the error is only logged, so getchannelCallBack receives nothing for that request
     * and a caller waiting on it gets no reply.
     */
    public void getChannel(final GetchannelCallBack getchannelCallBack) {
        // 获取所有通道

        AVCloud.rpcFunctionInBackground("channels", null, new FunctionCallback<ArrayList<HashMap<String, Object>>>() {
            @Override
            public void done(ArrayList<HashMap<String, Object>> objects, AVException e) {

                if (e == null) {
                    // 所有的频道
                    LogUtils.i("ChannelProtocol = " + objects);
                    getchannelCallBack.done(objects);
                } else {
                    LogUtils.i("ChannelProtocol = " + e);
                }
            }
        });
    }

    public interface GetchannelCallBack {
        void done(ArrayList<HashMap<String, Object>> channels);
    }
}
