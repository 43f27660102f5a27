/*
 * Submits feedback text and a contact string to the "feedback" cloud function and tells
 * NetCallBack when the submission succeeded.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.ToastUtils;

import java.util.HashMap;

public class FeedBackProtocol {

    public void requestNet(String content, String contact, final NetCallBack netCallBack) {
        // 接口传递的数据
        HashMap<String, String> fb = new HashMap<>();
        // 反馈内容
        fb.put("content", content);
        // 反馈联系方式
        fb.put("contact", contact);

        /**********************  反馈接口 **********************/
        // feedback
        AVCloud.callFunctionInBackground("feedback", fb, new FunctionCallback<Object>() {
            @Override
            public void done(Object obj, AVException e) {
                if (e == null) {
                    netCallBack.done();
                } else {
                    // Failure is handled entirely here: the user sees a toast with the error code
                    // appended, and done() is not called, so the caller has no failure hook.
                    ToastUtils.showToast("反馈失败 " + e.getCode());
                }
            }
        });
    }

    public interface NetCallBack {
        void done();
    }
}
