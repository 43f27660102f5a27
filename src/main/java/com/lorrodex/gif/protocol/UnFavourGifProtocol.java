/*
 * Removes a GIF from the user's favourites through the unfavour cloud function, keyed by duowanId,
 * and signals completion through a no-argument callback.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除收藏
 */
public class UnFavourGifProtocol {
    public void requestNet(String duowanId,final NetCallBack netCallBack) {
        Map<String,Object> params = new HashMap<>();
        params.put("duowanId", duowanId);
        AVCloud.callFunctionInBackground("unfavour", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, AVException e) {
                if (e == null) {
                    // The server result is ignored; done fires only on success, while a failure is
                    // logged and the callback is never reached.
                    netCallBack.done();
                } else {
                    LogUtils.e("" + e);
                }
            }
        });
    }

    public interface NetCallBack {
        void done();
    }
}
