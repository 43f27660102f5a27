/*
 * Records a share of one GIF by sending its duowanId to the "share" cloud function and calls
 * NetCallBack.success() once the server accepts it.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

import java.util.HashMap;
import java.util.Map;

public class ShareProtocol {

    // 点击分享后的GIF接口
    public void requestNet(String id, final NetCallBack netCallBack) {
        /******************* 分享的接口 *******************/

        // 分享接口 id
        Map<String, String> share = new HashMap<>();
        // DuoWanId
        share.put("duowanId", id);

        // 请求分享接口
        AVCloud.callFunctionInBackground("share", share, new FunctionCallback<String>() {
            @Override
            public void done(String object, AVException e) {
                // The String reply is discarded and errors are dropped silently, so success() is
                // the only signal a caller ever gets.
                if (e == null) {
                    netCallBack.success();
                }
            }
        });

    }

    public interface NetCallBack {
        void success();
    }
}
