/*
 * Files a report on one GIF, identified by duowanId, through the "inform" cloud function and calls
 * InformCallBack.done() when the server accepts it.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class InformProtocol {

    // 举报接口
    public void Inform(String objectId, final InformCallBack informCallBack) {
        // 接口传递的数据
        Map<String, String> InformMap = new HashMap<>();
        InformMap.put("duowanId", objectId);
        // inform
        AVCloud.callFunctionInBackground("inform", InformMap, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, AVException e) {
                if (e == null) {
                    informCallBack.done();
                } else {
                    // Failure shows a toast only, with no log and no callback, so the caller
                    // cannot tell a failed report from one still pending.
                    ToastUtils.showToast("举报失败");
                }
            }
        });
    }

    public interface InformCallBack {
        void done();
    }
}
