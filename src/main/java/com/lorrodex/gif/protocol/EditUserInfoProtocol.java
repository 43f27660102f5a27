/*
 * Sends profile edits to the "editUserInfo" cloud function and reports only success or failure
 * through NetCallBack, discarding the server's reply after logging it. One overload builds the
 * parameter map from four named fields; the other forwards a map the caller has already built,
 * which lets the caller choose the keys itself.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EditUserInfoProtocol {

    /**
     * All four keys are put into the map even when an argument is null.
     */
    public void requestNet(String nickname, String gender, Date birthday, String avatarId, final NetCallBack netCallBack) {

        // 编辑用户信息接口
        Map<String, Object> userMap = new HashMap<>();
        // 昵称
        userMap.put("nickname", nickname);
        // 性别
        userMap.put("gender", gender);
        // 用户生日
        userMap.put("birthday", birthday);
        // 用户的头像Id
        userMap.put("avatarId", avatarId);

        AVCloud.callFunctionInBackground("editUserInfo", userMap, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (e == null) {
                    LogUtils.i("o = " + object);
                    netCallBack.success();
                } else {
                    LogUtils.i("e编辑 = " + e);
                    netCallBack.failed();
                }
            }
        });
    }

    /**
     * The raw Map is passed through without checks, so its keys must match the names the cloud
     * function expects, such as those used by the other overload.
     */
    public void requestNet(Map userMap, final NetCallBack netCallBack) {
        // 编辑用户信息接口
        AVCloud.callFunctionInBackground("editUserInfo", userMap, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (e == null) {
                    LogUtils.i("o = " + object);
                    netCallBack.success();
                } else {
                    LogUtils.i("e编辑 = " + e);
                    netCallBack.failed();
                }
            }
        });

    }

    public interface NetCallBack {
        void success();

        void failed();
    }
}
