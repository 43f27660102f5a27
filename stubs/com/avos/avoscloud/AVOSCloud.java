// Stand-in for the LeanCloud SDK: initialize() hands the in-process backend (Backend) the app's
// Context and (re)loads its state from that Context's files dir; SMS codes for sign-up.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static void initialize(Context context, String appId, String appKey) {
        // appId and appKey go unused here, unlike in LeanCloud.
        Backend.init(context);
    }

    /** Sends (that is, logs: tag "AVOSCloud", "SMS code for <phone>: <code>") a 6-digit code. */
    public static void requestSMSCodeInBackground(String phone, final RequestMobileCodeCallback callback) {
        final AVException e = Backend.attempt(() -> Backend.requestSms(phone, false));
        Backend.post(() -> callback.done(e));
    }

    public static void verifySMSCodeInBackground(String code, String phone, final AVMobilePhoneVerifyCallback callback) {
        final AVException e = Backend.attempt(() -> Backend.verifySms(code, phone));
        Backend.post(() -> callback.done(e));
    }
}
