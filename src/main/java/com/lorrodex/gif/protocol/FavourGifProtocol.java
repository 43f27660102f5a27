/*
 * Sends a like request for one GIF, identified by duowanId, to the "favour" cloud function and
 * reports the outcome through NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class FavourGifProtocol {

    // 对GIF点赞 取消点赞
    public void requestNet(String id, final NetCallBack netCallBack) {

        /*************** 对GIF点赞、取消点赞 ***************/
        // duoWanId 传递
        Map<String, Object> favourMap = new HashMap<>();
        // DuowanId
        favourMap.put("duowanId", id);
        // 点赞
        AVCloud.callFunctionInBackground("favour", favourMap, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, AVException e) {
                if (e == null) {
                    // Success requires the reply to equal the string "favour success"; any other
                    // successful reply calls neither success() nor cancel(), so the caller gets no
                    // answer for it.
                    if (o.equals("favour success")) {
                        // 点赞操作的返回值
                        LogUtils.i("FavourGifProtocol o = " + o.toString());
                        netCallBack.success();
                    }

                } else {
                    // cancel() is reached only when the cloud call returns an error.
                    netCallBack.cancel();
                }
            }
        });
    }

    public interface NetCallBack {
        void success();

        void cancel();
    }
}
