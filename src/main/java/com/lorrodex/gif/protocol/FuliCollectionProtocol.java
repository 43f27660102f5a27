/*
 * The caller picks which cloud function to run, so this one class serves any function that takes
 * no parameters and returns a list of maps.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Fetches an album collection list; functionName is the cloud function name, called with no parameters.
 */
public class FuliCollectionProtocol {

    /**
     * functionName is passed to the SDK unchecked; any failure is only logged, and success() is
     * not called.
     */
    public void requestNet(String functionName, final NetCallBack callBack) {

        // 请求福利专辑合集
        AVCloud.rpcFunctionInBackground(functionName, null, new FunctionCallback<List<Map<String, Object>>>() {
            @Override
            public void done(List<Map<String, Object>> object, AVException e) {
                if (e == null) {
                    callBack.success(object);
                } else {
                    LogUtils.i("FuliCollectionProtocol e = " + e);
                }
            }
        });
    }

    public interface NetCallBack {
        void success(List<Map<String, Object>> collections);
    }
}
