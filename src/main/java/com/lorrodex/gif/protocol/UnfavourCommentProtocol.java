/*
 * Withdraws a favour from one comment by calling the unfavourComment cloud function with its
 * commentId, and reports completion through a no-argument callback.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

import java.util.HashMap;
import java.util.Map;

public class UnfavourCommentProtocol {

    public void requestNet(String commentId, final NetCallBack netCallBack) {
        Map<String,Object> params = new HashMap<>();
        params.put("commentId", commentId);
        AVCloud.callFunctionInBackground("unfavourComment", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, AVException e) {
                // When e is non-null nothing happens here: the error is not logged and done is not
                // called.
                if (e == null) {
                    netCallBack.done();
                }
            }
        });
    }

    public interface NetCallBack {
        void done();
    }
}
