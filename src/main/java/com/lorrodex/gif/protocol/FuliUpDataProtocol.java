/*
 * Asks the "albumUpdated" cloud function whether album data changed since a given time and passes
 * its Boolean answer to NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class FuliUpDataProtocol {

    /**
     * lastQueryDate is sent as a raw long with no conversion, so the caller must supply the same
     * time format the server compares against.
     */
    public void requestNet(long lastQueryDate, final NetCallBack netCallBack) {
        Map<String, Object> params = new HashMap<>();
        // 数据的请求时间
        params.put("lastQueryDate", lastQueryDate);

        /**********************  福利接口 **********************/
        // albumUpdated
        AVCloud.callFunctionInBackground("albumUpdated", params, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean updated, AVException e) {
                if (e == null) {
                    netCallBack.success(updated);
                } else {
                    // An error is logged at error level, and no result reaches the callback.
                    LogUtils.e("FuliUpDataProtocol = " + e);
                }
            }
        });
    }

    public interface NetCallBack {
        void success(Boolean result);
    }
}
