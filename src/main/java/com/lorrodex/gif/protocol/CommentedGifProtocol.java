/*
 * Fetches the list of GIFs that have comments from the "commentedGifs" cloud function, sending no
 * parameters, and passes that list to NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentedGifProtocol {

    public void requestNet(final NetCallBack netCallBack) {
        // 请求所有评论过的GIF
        AVCloud.rpcFunctionInBackground("commentedGifs", null,
                new FunctionCallback<ArrayList<HashMap<String, Object>>>() {
                    @Override
                    public void done(ArrayList<HashMap<String, Object>> objects, AVException e) {
                        // A failure is logged and shown to the user with its code; done() is not
                        // called.
                        if (e == null) {
                            // The list is handed over as received; its entries are raw key-value
                            // maps whose keys this class does not inspect.
                            netCallBack.done(objects);
                        } else {
                            LogUtils.i("CommentedGifProtocol e = " + e);
                            // The numeric code is appended after a space, so the toast text
                            // differs for each kind of error.
                            ToastUtils.showToast("获取失败 " + e.getCode());
                        }
                    }
                });

    }

    public interface NetCallBack {
        void done(ArrayList<HashMap<String, Object>> objects);
    }
}
