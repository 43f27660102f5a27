// Stand-in for the Umeng social SDK (com.umeng.socialize): third-party sign-in for WeChat, Weibo and QQ.
// No platform exists here, so each platform's identity (user id and token) is made at random on the
// first sign-in and kept in the application's SharedPreferences, so the same platform always signs
// in as the same user. The profile comes from profiles.json next to this file, and each platform's
// avatar (avatar_<platform>.png next to this file) is copied into the app's files dir and handed out
// as a file:// URL. Answers arrive later, on the main thread, with the keys the login screen reads.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String PREFS = "umeng_socialize_standin";
    private static final String RES_DIR = "com/umeng/socialize/";
    private static final String EXPIRES_IN = "7776000";
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final SecureRandom mRandom = new SecureRandom();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Answers with expires_in, access_token and the user id (uid for Weibo, openid otherwise). */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            String[] identity = identity(activity.getApplicationContext(), platform);
            map.put("expires_in", EXPIRES_IN);
            map.put("access_token", identity[1]);
            map.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", identity[0]);
        } catch (Exception e) {
            deliverError(platform, ACTION_AUTH, listener, e);
            return;
        }
        deliver(platform, ACTION_AUTH, listener, map);
    }

    /**
     * Answers with the profile: WeChat nickname, sex ("1" male, "2" female), headimgurl; QQ
     * screen_name, gender, profile_image_url; Weibo a JSON string of the user under "result".
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            Context app = activity.getApplicationContext();
            String[] identity = identity(app, platform);
            JSONObject profile = new JSONObject(readResource("profiles.json"))
                    .getJSONObject(platform.name());
            String avatar = avatarUrl(app, platform);
            if (platform == SHARE_MEDIA.WEIXIN) {
                map.put("nickname", profile.getString("nickname"));
                map.put("sex", profile.getString("sex"));
                map.put("headimgurl", avatar);
            } else if (platform == SHARE_MEDIA.QQ) {
                map.put("screen_name", profile.getString("screen_name"));
                map.put("gender", profile.getString("gender"));
                map.put("profile_image_url", avatar);
            } else if (platform == SHARE_MEDIA.SINA) {
                JSONObject user = new JSONObject(profile.toString());
                user.put("id", Long.parseLong(identity[0]));
                user.put("idstr", identity[0]);
                user.put("profile_image_url", avatar);
                user.put("avatar_large", avatar);
                map.put("result", user.toString());
            } else {
                throw new IllegalArgumentException("no sign-in with " + platform);
            }
        } catch (Exception e) {
            deliverError(platform, ACTION_GET_PROFILE, listener, e);
            return;
        }
        deliver(platform, ACTION_GET_PROFILE, listener, map);
    }

    /** No platform app returns results here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** {user id, access token} of the platform, made once and kept. */
    private synchronized String[] identity(Context app, SHARE_MEDIA platform) {
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String idKey = platform.name() + ".id";
        String tokenKey = platform.name() + ".token";
        String id = sp.getString(idKey, null);
        String token = sp.getString(tokenKey, null);
        if (id == null || token == null) {
            if (platform == SHARE_MEDIA.SINA) {
                // Weibo user ids are numbers (the profile's "id" is a long).
                id = String.valueOf(1000000000L + (mRandom.nextLong() >>> 1) % 9000000000L);
            } else {
                id = randomHex(16).toUpperCase();
            }
            token = randomHex(16);
            sp.edit().putString(idKey, id).putString(tokenKey, token).commit();
        }
        return new String[]{id, token};
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Copies the platform's avatar into the files dir (once) and returns its file:// URL. */
    private String avatarUrl(Context app, SHARE_MEDIA platform) throws IOException {
        String name = "avatar_" + platform.name().toLowerCase() + ".png";
        File dir = new File(app.getFilesDir(), "umeng_socialize");
        File file = new File(dir, name);
        if (!file.exists()) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            byte[] bytes = readBytes(name);
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
        return Uri.fromFile(file).toString();
    }

    private String readResource(String name) throws IOException {
        return new String(readBytes(name), "UTF-8");
    }

    private byte[] readBytes(String name) throws IOException {
        InputStream in = UMShareAPI.class.getClassLoader().getResourceAsStream(RES_DIR + name);
        if (in == null) {
            throw new IOException("missing resource " + RES_DIR + name);
        }
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    private void deliver(final SHARE_MEDIA platform, final int action, final UMAuthListener listener,
                         final Map<String, String> map) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, map);
            }
        });
    }

    private void deliverError(final SHARE_MEDIA platform, final int action, final UMAuthListener listener,
                              final Throwable t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, t);
            }
        });
    }
}
