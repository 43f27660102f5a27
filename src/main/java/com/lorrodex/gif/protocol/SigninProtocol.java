/*
 * Calls the "sign" cloud function with no parameters and passes its raw, untyped HashMap reply to
 * NetCallBack; on error nothing is logged and done() is skipped.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

import java.util.HashMap;

public class SigninProtocol {

    public void requestNet(final NetCallBack netCallBack) {
        // 数据请求
        AVCloud.rpcFunctionInBackground("sign", null, new FunctionCallback<HashMap>() {
            @Override
            public void done(HashMap object, AVException e) {
                if (e == null) {
                    netCallBack.done(object);
                }
            }
        });

    }

    public interface NetCallBack {
        //  返回值
        void done(HashMap object);
    }
}
