/*
 * Fetches liked GIFs from the "favourdGifs" cloud function and hands the list to NetCallBack; no
 * parameters are sent, so the server decides whose likes are returned.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FavourdGifsProtocol {

    public void requestNet(final NetCallBack netCallBack) {
        // 请求某个用户点赞的GIF
        AVCloud.rpcFunctionInBackground("favourdGifs", null, new
                FunctionCallback<ArrayList<HashMap<String, Object>>>() {
                    @Override
                    public void done(ArrayList<HashMap<String, Object>> object, AVException e) {
                        // Errors are only logged, and nothing reaches the callback.
                        if (e == null) {
                            netCallBack.done(object);
                        } else {
                            LogUtils.i("FavourdGifsProtocol e = " + e);
                        }
                    }
                });
    }

    public interface NetCallBack {
        void done(ArrayList<HashMap<String, Object>> object);
    }
}
