/*
 * Calls the weeklySign cloud function, the sign-in request named in the class comment, with no
 * parameters. It passes the raw HashMap it returns to the callback; on failure it logs at info
 * level and does not invoke the callback.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;

/**
 * 签到
 */
public class WeeklySignProtocol {

    public void requestNet(final NetCallBack netCallBack) {
        AVCloud.rpcFunctionInBackground("weeklySign", null, new FunctionCallback<HashMap>() {
            @Override
            public void done(HashMap o, AVException e) {
                if (e == null) {
                    netCallBack.done(o);
                } else {
                    LogUtils.i("e == " + e);
                }
            }
        });
    }
    public interface NetCallBack {
        void done(HashMap sign);
    }
}
