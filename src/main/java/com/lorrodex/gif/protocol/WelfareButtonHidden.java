/*
 * Asks the welfareButtonHidden cloud function whether the welfare button is to be hidden, and
 * returns the Boolean answer through done only on success.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 控制福利按钮的显示隐藏
 */
public class WelfareButtonHidden {

    public void requestNet(final NetCallBack netCallBack) {
        Map<String, Object> parmas = new HashMap<>();
        // The client identifies itself by the fixed name Android, so the answer is chosen for this
        // platform.
        parmas.put("name", "Android");
        AVCloud.callFunctionInBackground("welfareButtonHidden", parmas, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean aBoolean, AVException e) {
                if (e == null) {
                    netCallBack.done(aBoolean);
                }
            }
        });
    }

    public interface NetCallBack {
        void done(Boolean hidden);
    }
}
