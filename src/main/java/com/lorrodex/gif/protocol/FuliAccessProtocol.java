/*
 * Asks the "albumAccess" cloud function about access to one album, sending its albumId, and passes
 * the returned map to NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class FuliAccessProtocol {

    /**
     * mAlbumId is final because the anonymous callback reads it again to log which album the reply
     * belongs to.
     */
    public void requestNet(final String mAlbumId, final NetCallBack netCallBack) {
        // 福利接口传递的值
        HashMap<String, String> fl = new HashMap<>();
        fl.put("albumId", mAlbumId);
        /**********************  福利接口 **********************/
        // albumAccess
        AVCloud.rpcFunctionInBackground("albumAccess", fl, new FunctionCallback<Map<String, Object>>() {
            @Override
            public void done(Map<String, Object> object, AVException e) {
                if (e == null) {
                    LogUtils.i("albumId“", mAlbumId);
                    netCallBack.success(object);
                } else {
                    // An error is only logged; success() is not called for that album.
                    LogUtils.i("FuliAccessProtocol == " + e);
                }
            }
        });
    }

    public interface NetCallBack {
        void success(Map<String, Object> object);
    }
}
