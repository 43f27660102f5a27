/*
 * Likes one comment through the "favourComment" cloud function, sending its commentId, and reports
 * the outcome through NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

import java.util.HashMap;
import java.util.Map;

public class FavourCommentProtocol {

    // 对评论点赞
    public void requestNet(String id, final NetCallBack netCallBack) {

        Map<String, Object> favourMap = new HashMap<>();
        // 评论ID
        favourMap.put("commentId", id);
        // 对评论点赞
        AVCloud.callFunctionInBackground("favourComment", favourMap, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, AVException e) {
                // The server's reply is ignored; done() means the call succeeded, while cancel()
                // stands for any error, and nothing is logged.
                if (e == null) {
                    netCallBack.done();
                } else {
                    netCallBack.cancel();
                }
            }
        });
    }

    public interface NetCallBack {
        void done();

        void cancel();
    }
}
