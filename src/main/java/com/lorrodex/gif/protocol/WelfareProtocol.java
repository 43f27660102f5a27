/*
 * Loads welfare data from the welfare cloud function via rpcFunctionInBackground with no
 * parameters, and passes the resulting map to success. Errors are logged at info level, and
 * success is not called.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.Map;

public class WelfareProtocol {
    public void requestNet(final NetCallBack netCallBack) {
        AVCloud.rpcFunctionInBackground("welfare", null, new FunctionCallback<Map<String, Object>>() {
            @Override
            public void done(Map<String, Object> o, AVException e) {
                if (e == null) {
                    netCallBack.success(o);
                } else {
                    LogUtils.i("welfare == " + e);
                }

            }
        });
    }

    public interface NetCallBack {
        void success(Map<String, Object> welfare);
    }
}
