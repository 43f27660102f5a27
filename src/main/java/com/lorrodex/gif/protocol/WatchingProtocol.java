/*
 * Tells the watching cloud function that this device's installation is viewing the named item,
 * sending the installation objectId as insId. The call is fire-and-forget: there is no callback,
 * and errors are only logged at info level.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class WatchingProtocol {

    public void requestNet(String name) {
        Map<String, Object> params = new HashMap<>();
        // Uses the current installation, whose record MyApplication saves at startup.
        params.put("insId", AVInstallation.getCurrentInstallation().getObjectId());
        params.put("name", name);
        AVCloud.callFunctionInBackground("watching", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, AVException e) {
                if (e != null) {
                    LogUtils.i("e == " + e);
                }
            }
        });
    }

}
