/*
 * Asks the "whetherFavouredComment" cloud function whether one comment, given by commentId, has
 * been liked and passes the Boolean answer to NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class IsFavouredCommentProtocol {

    // 看这个评论是否已经被点赞过
    public void requestNet(String id, final NetCallBack netCallBack) {

        Map<String, Object> params = new HashMap<>();
        // 评论ID
        params.put("commentId", id);

        // whetherFavouredComment
        AVCloud.callFunctionInBackground("whetherFavouredComment", params, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean loved, AVException e) {
                // The callback takes a boxed Boolean; on error the failure is logged and done() is
                // not called.
                if (e == null) {
                    netCallBack.done(loved);
                } else {
                    LogUtils.i("评论是否点过赞的接口" + e);
                }
            }
        });

    }

    public interface NetCallBack {
        void done(Boolean loved);
    }
}
