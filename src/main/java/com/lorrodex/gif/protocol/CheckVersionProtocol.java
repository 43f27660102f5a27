/*
 * Sends the installed app's version name and a fixed "android" platform tag to the
 * "checkNewVersion" cloud function, then reports either the returned update map or a failure
 * through NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.StringUtils;
import com.lorrodex.gif.utils.UIUtils;

import java.util.HashMap;

public class CheckVersionProtocol {

    /**
     * The version string is read through StringUtils from the app context on every call rather
     * than being cached in this class.
     */
    public void requestNet(final NetCallBack netCallBack) {

        // 获取当前应用的版本号
        String appVersionName = StringUtils.getAppVersionName(UIUtils.getContext());
        // 传递数据
        HashMap<String, String> checkMap = new HashMap<>();
        checkMap.put("version", appVersionName);
        checkMap.put("platform", "android");

        // 网络请求
        AVCloud.rpcFunctionInBackground("checkNewVersion", checkMap, new FunctionCallback<HashMap<String, Object>>() {
            @Override
            public void done(HashMap<String, Object> update, AVException e) {
                if (e == null) {
                    // 版本更新
                    netCallBack.done(update);
                } else {
                    // Failure is passed to error() before it is logged, so the caller hears back
                    // on both the success and the error path.
                    netCallBack.error();
                    LogUtils.e("CheckVersionProtocol = " + e);
                }
            }
        });
    }

    public interface NetCallBack {
        void done(HashMap<String, Object> update);

        void error();
    }
}
