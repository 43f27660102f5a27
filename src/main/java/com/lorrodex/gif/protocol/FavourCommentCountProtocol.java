/*
 * Reads the number of likes on one comment by sending its commentId to the "favourCommentCount"
 * cloud function and passing the integer result to NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class FavourCommentCountProtocol {

    // 评论的点赞数
    public void requestNet(String id, final NetCallBack netCallBack) {

        Map<String, Object> favourMap = new HashMap<>();
        // 评论ID
        favourMap.put("commentId", id);
        AVCloud.callFunctionInBackground("favourCommentCount", favourMap, new FunctionCallback<Integer>() {
            @Override
            public void done(Integer object, AVException e) {
                // An error is only logged; done() is skipped and no count is delivered for that
                // request.
                if (e == null) {
                    netCallBack.done(object);
                } else {
                    LogUtils.i("评论的点赞数 + " + e);
                }
            }
        });
    }

    public interface NetCallBack {
        void done(Integer favourCount);
    }
}
