package com.lorrodex.gif;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.lorrodex.gif.protocol.FavourGifProtocol;
import com.lorrodex.gif.utils.SpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers the screen tests share: the app, its main looper, logging in and liking as the app does. */
public class Screens {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (stand-ins that use a thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds; then it fails if the condition still does
        // not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Logs in as the login screen does: the SDK call, then the app's login flag. */
    public static void login(String phone) {
        // Every test account here uses the password "123456".
        AVUser.logInInBackground(phone, "123456", new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
                // The same key the app reads. A failed login sets it to false.
                SpUtils.putBoolean(app(), "is_logined?", user != null);
            }
        });
        // Runs the callback, so the flag is set by the time this returns.
        idle();
    }

    /** Likes GIFs with the call the like buttons make. */
    public static void like(String... ids) {
        for (String id : ids) {
            // Results are ignored; callers check the likes through the screens.
            new FavourGifProtocol().requestNet(id, new FavourGifProtocol.NetCallBack() {
                @Override
                public void success() {
                }

                @Override
                public void cancel() {
                }
            });
        }
        // A single idle after all requests runs every callback.
        idle();
    }

    /** The text of a view of a screen or of a row. */
    public static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The latest toast's text: a plain toast or MyToast's layout. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // MyToast shows a custom view holding R.id.toast_text. Otherwise this falls back to the
        // plain toast text.
        View custom = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return custom != null ? ((TextView) custom).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The SMS code the backend logged for a phone (there is no phone here). */
    public static String smsCode(String phone) {
        String prefix = "SMS code for " + phone + ": ", code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AVOSCloud")) {
            // The last match wins, so after a resend the newest code is returned.
            if (item.msg.startsWith(prefix)) code = item.msg.substring(prefix.length());
        }
        // Fails the test when no code was logged for this phone.
        assertNotNull(code);
        return code;
    }
}
