/*
 * Posts a user's comment text for one GIF, keyed by duowanId, to the "comment" cloud function and
 * forwards the server's reply map to CommentCallBack. A failed post is handled in two places: the
 * user already sees a toast here, and the caller is also told through fail() so it can react as
 * well.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentProtocol {

    // 对GIF评论
    public void requestNet(String content, String duowanId, final CommentCallBack commentCallBack) {
        Map<String, Object> commentMap = new HashMap<>();
        // 评论内容
        commentMap.put("content", content);
        // DuoWanId
        commentMap.put("duowanId", duowanId);

        AVCloud.rpcFunctionInBackground("comment", commentMap, new FunctionCallback<HashMap<String, Object>>() {
            @Override
            public void done(HashMap<String, Object> object, AVException e) {
                // Errors are logged, shown in a toast and passed on to fail().
                if (e == null) {
                    // The reply map is passed on unchanged; this class reads none of its fields.
                    commentCallBack.done(object);
                } else {
                    LogUtils.e("" + e);
                    ToastUtils.showToast("评论失败");
                    commentCallBack.fail();
                }
            }
        });

    }

    public interface CommentCallBack {
        void done(HashMap<String, Object> object);

        void fail();
    }
}
