/*
 * Loads the comments on one GIF by sending its duowanId to the "comments" cloud function and
 * passing the resulting list to TalkNetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TalkProtocol {
    // 评论的接口
    public void requestTalk(String id, final TalkNetCallBack netCallBack) {
        // 评论
        Map<String, String> comments = new HashMap<>();
        // DuoWanId
        comments.put("duowanId", id);

        /*************** 评论的接口 ***************/
        AVCloud.rpcFunctionInBackground("comments", comments, new FunctionCallback<ArrayList<HashMap<String, Object>>>()
        {
            @Override
            public void done(ArrayList<HashMap<String, Object>> object, AVException e) {
                // Each list entry is a raw map passed on as received. On error the failure is
                // logged and done() is not called, so the caller can tell an empty comment list
                // from a failure: only the empty list arrives.
                if (e == null) {
                    netCallBack.done(object);
                } else {
                    LogUtils.e("评论的请求 = " + e);
                }
            }
        });

    }

    public interface TalkNetCallBack {
        // 评论接口请求的值
        void done(ArrayList<HashMap<String, Object>> object);
    }
}
