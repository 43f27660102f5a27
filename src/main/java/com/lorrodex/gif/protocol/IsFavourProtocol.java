/*
 * Asks the "whetherFavoured" cloud function whether one GIF, given by duowanId, has been liked and
 * passes the answer to NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

import java.util.HashMap;
import java.util.Map;

public class IsFavourProtocol {

    // 看这个GIF是否被点赞过
    public void requestNet(String mObjectId, final NetCallBack netCallBack) {

        Map<String, Object> whetherFavourMap = new HashMap<>();
        // duoWanId 传递
        whetherFavourMap.put("duowanId", mObjectId);

        /**********************  看这个GIF是否被点赞过 **********************/
        // whetherFavoured
        AVCloud.callFunctionInBackground("whetherFavoured", whetherFavourMap, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean loved, AVException e) {
                // There is no error branch: an error is neither logged nor shown, and done() is
                // not called.
                if (e == null) {
                    netCallBack.done(loved);
                }
            }
        });
    }

    public interface NetCallBack {
        void done(boolean loved);
    }
}
