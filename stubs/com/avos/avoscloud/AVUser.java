// Stand-in for the LeanCloud SDK: a user of the in-process backend. Phone sign-up and login,
// third-party login, SMS password reset; the current user is kept in the backend's state, so it
// survives a restart, until logOut().
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVUser {
    String objectId;
    String password;
    final Map<String, Object> data = new HashMap<>();

    public AVUser() {
    }

    public String getObjectId() {
        return objectId;
    }

    /** nickname, gender (String), birthday (Date), avatar (AVFile), username, mobilePhoneNumber. */
    public Object get(String key) {
        return data.get(key);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobilePhoneNumber(String phone) {
        put("mobilePhoneNumber", phone);
    }

    /** Creates the account and logs it in: 214 if the phone is taken. */
    public void signUpInBackground(final SignUpCallback callback) {
        final AVException e = Backend.attempt(() -> Backend.signUp(this));
        Backend.post(() -> callback.done(e));
    }

    /** Writes nickname, gender, birthday and avatar to the server record of the logged-in user. */
    public void saveInBackground(final SaveCallback callback) {
        final AVException e = Backend.attempt(() -> Backend.saveUser(this));
        Backend.post(() -> callback.done(e));
    }

    public static AVUser getCurrentUser() {
        return Backend.currentUser();
    }

    public static void logOut() {
        Backend.logOut();
    }

    /** By username or phone: 211 unknown user, 210 wrong password. */
    public static void logInInBackground(String username, String password, LogInCallback<AVUser> callback) {
        deliver(callback, () -> Backend.logIn(username, password));
    }

    /**
     * This stub ignores userClass and always returns a plain AVUser, while LeanCloud builds the
     * given subclass.
     */
    public static void loginWithAuthData(Class<AVUser> userClass, AVThirdPartyUserAuth auth, LogInCallback<AVUser> callback) {
        loginWithAuthData(auth, callback);
    }

    /** Logs in the account bound to platform + uid, making it on first use. */
    public static void loginWithAuthData(AVThirdPartyUserAuth auth, LogInCallback<AVUser> callback) {
        deliver(callback, () -> Backend.logInWithAuth(auth.platform, auth.userId));
    }

    public static void requestPasswordResetBySmsCodeInBackground(String phone, final RequestMobileCodeCallback callback) {
        final AVException e = Backend.attempt(() -> Backend.requestSms(phone, true));
        Backend.post(() -> callback.done(e));
    }

    /** 603 if no phone has this (fresh) code. */
    public static void resetPasswordBySmsCodeInBackground(String smsCode, String newPassword, final UpdatePasswordCallback callback) {
        final AVException e = Backend.attempt(() -> Backend.resetPassword(smsCode, newPassword));
        Backend.post(() -> callback.done(e));
    }

    interface Login {
        AVUser run() throws AVException;
    }

    private static void deliver(final LogInCallback<AVUser> callback, Login login) {
        AVUser user = null;
        AVException error = null;
        try {
            user = login.run();
        } catch (AVException e) {
            error = e;
        }
        final AVUser u = user;
        final AVException e = error;
        Backend.post(() -> callback.done(u, e));
    }

    public static class AVThirdPartyUserAuth {
        final String accessToken;
        final String expiresIn;
        final String platform;
        final String userId;

        /**
         * accessToken and expiresIn are never checked in this stub; LeanCloud sends them with the
         * auth data.
         */
        public AVThirdPartyUserAuth(String accessToken, String expiresIn, String platform, String userId) {
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.platform = platform;
            this.userId = userId;
        }
    }
}
