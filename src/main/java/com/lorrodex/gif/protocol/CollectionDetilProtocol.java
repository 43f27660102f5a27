package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches every item in one album; the cloud function name is supplied by the caller as functionName.
 */
public class CollectionDetilProtocol {

    /**
     * functionName must name an existing cloud function.
     */
    public void requestNet(String id, String functionName, final NetCallBack netCallBack) {
        // 合集封面 albumId 专辑ID
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", id);
        // 请求某个合集里的所有内容
        AVCloud.rpcFunctionInBackground(functionName, params,
                new FunctionCallback<ArrayList<HashMap<String, Object>>>() {
                    @Override
                    public void done(ArrayList<HashMap<String, Object>> object, AVException e) {
                        // On failure nothing reaches the caller; only a log entry is written.
                        if (e == null) {
                            netCallBack.success(object);
                        } else {
                            LogUtils.e("CollectionDetilProtocol = " + e);
                        }
                    }
                });
    }

    public interface NetCallBack {
        void success(ArrayList<HashMap<String, Object>> object);
    }
}
