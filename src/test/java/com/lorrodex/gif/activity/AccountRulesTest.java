/*
 * Robolectric tests driving the login, sign-up, reset-password, logged-out and download-complete
 * paths through their refusals and routing. Each test starts a screen, types and taps through
 * helpers statically imported from Screens and AccountJobsTest, then asserts on the toast shown,
 * the result code, whether the screen finishes and which activity it started next. Steps within a
 * test run in order against one screen, so each check reads the state the previous tap left. The
 * phone 13800000000 with password 123456 is the account that logs in successfully here.
 */
package com.lorrodex.gif.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static com.lorrodex.gif.Screens.*;
import static com.lorrodex.gif.activity.AccountJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /** Types phone and password on the login screen, taps 登录, and gives the toast shown. */
    private static String tryLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.loginin_edit_phone, phone);
        type(login, R.id.loginin_edit_password, password);
        click(login, R.id.loginin_btn_login);
        return toast();
    }

    /**
     * Tries every refusal on one login screen in turn. The valid credentials are tried only after
     * the network is removed, so that last refusal can only come from the missing connection.
     */
    @Test
    public void login_refusesEmptyFieldsShortPhoneWrongPasswordUnknownPhoneAndNoNetwork() {
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        assertEquals("请输入帐号密码", tryLogin(login, "", "123456"));
        assertEquals("请输入帐号密码", tryLogin(login, "13800000000", ""));
        assertEquals("电话号码格式错误", tryLogin(login, "1380000000", "123456"));
        // A known phone with a wrong password and an unknown phone each get a distinct message;
        // the trailing numbers are the server codes behind them.
        assertEquals("用户名或者密码错误。", tryLogin(login, "13800000000", "654321"));   // 210
        assertEquals("该账户不存在，请检查后再登录。", tryLogin(login, "13911112222", "123456"));   // 211
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the same credentials that
        // succeed in the routing test below get the network-failure toast here.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络连接失败，请检查你的网络", tryLogin(login, "13800000000", "123456"));
        // None of the six attempts may leave a user behind, neither in the stored login flag nor
        // in the AVOSCloud session.
        assertFalse(loggedIn());
        assertNull(AVUser.getCurrentUser());
        // Waits a second because a successful login closes its screen only after such a wait (see
        // the routing test); a refused screen must still be open afterwards.
        idleFor(1000);
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUp_refusesWrongCodeAndTakenPhone() {
        RegistActivity regist = start(RegistActivity.class, new Intent(app(), RegistActivity.class));
        // The first phone is new and gets a deliberately wrong code; the second is already
        // registered and gets its real code, so its refusal can only come from the taken number.
        String[] phones = {"13900000001", "13800000000"};
        for (String phone : phones) {
            type(regist, R.id.regist_edit_phone, phone);
            click(regist, R.id.regist_getCheckcode);
            type(regist, R.id.regist_edit_password, "abcdef");
            String code = smsCode(phone);
            if (phone.equals(phones[0])) {
                // Adds one and wraps within six digits: 123456 becomes 123457, and 999999 becomes
                // 000000 after the modulo and the %06d padding.
                code = String.format(Locale.US, "%06d", (Integer.parseInt(code) + 1) % 1000000);
            }
            type(regist, R.id.regist_code, code);
            click(regist, R.id.regist_btn);
            assertEquals(phone.equals(phones[0]) ? "无效的验证码" : "该手机号码已被注册", toast());
        }
        // Neither refusal may close the screen or start another activity.
        assertFalse(regist.isFinishing());
        assertNull(shadowOf(regist).getNextStartedActivity());
        // Confirms the wrong-code attempt created no account: logging in as that phone must fail
        // with 211, the code the login test expects for an unknown phone. The idle() below runs
        // the callback.
        AVUser.logInInBackground(phones[0], "abcdef", new LogInCallback<AVUser>() {
            public void done(AVUser user, AVException e) {
                assertEquals(211, e.getCode());
            }
        });
        idle();
    }

    @Test
    public void loggedOutViews_leadToLogin_whichRoutesByWherefrom() {
        SettingActivity setting = start(SettingActivity.class, new Intent(app(), SettingActivity.class));
        // Logged out, the settings screen hides its logout button.
        assertEquals(View.GONE, setting.findViewById(R.id.setting_logout).getVisibility());

        // The profile page (wherefrom 112): login returns 288 to it and closes.
        UserInfoNormalActivity profile = start(UserInfoNormalActivity.class, new Intent(app(), UserInfoNormalActivity.class));
        // Logged out, the profile shows its logged-out header and hides the logged-in one.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.info_userinfo).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.info_userinfo_logined).getVisibility());
        click(profile, R.id.info_login);
        LoginActivity login = follow(profile, LoginActivity.class);
        assertEquals(112, login.getIntent().getIntExtra("wherefrom", -1));
        assertEquals("登入成功", tryLogin(login, "13800000000", "123456"));
        // The result code is set as soon as the login succeeds, while finishing waits for the
        // one-second delay, and the screen starts no activity of its own.
        assertEquals(288, shadowOf(login).getResultCode());
        idleFor(1000);
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The album pager's task button (wherefrom 111): login opens the album pager again.
        AVUser.logOut();
        // Clears both the AVOSCloud session and the stored login flag, so the album pager takes
        // its logged-out path.
        SpUtils.putBoolean(app(), "is_logined?", false);
        FuliCollectionActivity albums = start(FuliCollectionActivity.class, new Intent(app(), FuliCollectionActivity.class));
        click(albums, R.id.fuli_taskbtn);
        // The logged-out task button shows a dialog, and it is the dialog's button that opens the
        // login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.unlogindialog_btn).performClick();
        login = follow(albums, LoginActivity.class);
        tryLogin(login, "13800000000", "123456");
        idleFor(1000);
        // From this origin, login sends the user on by starting the album pager, which is visible
        // only after the delay.
        assertEquals(FuliCollectionActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPassword_failedLoginAfterReset_staysLoggedOut() {
        // A code goes to one phone; a fresh request for a mistyped, unknown phone fails, and that
        // phone is the one the screen logs in with after the reset.
        ResetPasswrodActivity reset = start(ResetPasswrodActivity.class, new Intent(app(), ResetPasswrodActivity.class));
        type(reset, R.id.reset_edit_phone, "13800000002");
        click(reset, R.id.reset_getCheckcode);
        // Advances 61 seconds of main-looper time before the second request, so any timer the
        // first request started has run out by then.
        idleFor(61000);
        type(reset, R.id.reset_edit_phone, "13800000003");
        click(reset, R.id.reset_getCheckcode);
        type(reset, R.id.reset_edit_password, "654321");
        // The code sent to the first phone is typed while the phone field holds the second,
        // unknown one.
        type(reset, R.id.reset_code, smsCode("13800000002"));
        click(reset, R.id.reset_btn);
        // The reset ends in the failed-login toast, and the screen neither closes nor opens
        // another.
        assertEquals("登入失败，请检查网络", toast());
        assertFalse(loggedIn());
        assertFalse(reset.isFinishing());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void downloadReceiver_failedUpdateDownloadOpensNoInstaller() {
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is only queued: Robolectric's DownloadManager does not fetch it, so its
        // status is set by hand below.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://localhost:8000/gifkuaibo-1.4.0.apk")));
        // Stores the id the receiver compares against, so this download counts as the app's own
        // and only its failed status keeps the installer from opening.
        SpUtils.putLong(app(), Constants.DOWNLOAD_ID, id);
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        // setPackage aims the broadcast at the app's own receiver, and the extra carries the id
        // compared with the stored one.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app().getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void downloadReceiver_ignoresAnotherDownloadsId() {
        SpUtils.putLong(app(), Constants.DOWNLOAD_ID, 7L);   // as SettingActivity keeps its download's id
        // Id 8 does not match the stored 7, so nothing may start even though the event is
        // otherwise well formed.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app().getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 8L));
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
