package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists every GIF the current user has commented on, via "commentedGifs" with no parameters.
 */
public class CommentedGifProtocol {

    public void requestNet(final NetCallBack netCallBack) {
        // 请求所有评论过的GIF
        AVCloud.rpcFunctionInBackground("commentedGifs", null,
                new FunctionCallback<ArrayList<HashMap<String, Object>>>() {
                    @Override
                    public void done(ArrayList<HashMap<String, Object>> objects, AVException e) {
                        // A failure is dropped with no log and no callback, so callers cannot tell
                        // it from a slow reply.
                        if (e == null) {
                            netCallBack.done(objects);
                        }
                    }
                });

    }

    public interface NetCallBack {
        void done(ArrayList<HashMap<String, Object>> objects);
    }
}
