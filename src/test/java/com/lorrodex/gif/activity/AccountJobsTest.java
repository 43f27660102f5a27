/*
 * Drives the app's account features end to end under Robolectric. The tests start screens, type
 * and click in them, and follow the intents they start. They also hand results back to the main
 * screen the way the framework would. Static helpers come first. Each test then walks one feature,
 * such as logging in by phone or by a social platform, registering, resetting a password, editing
 * the profile, sending feedback or using settings. It checks the toasts, the login flag, the
 * current AVUser, result codes and what the 我 tab shows afterwards.
 */
package com.lorrodex.gif.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.avos.avoscloud.AVUser;
import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.view.FragmentFactory;
import com.lorrodex.gif.view.PersonalFragment;
import com.lorrodex.gif.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;

import static com.lorrodex.gif.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs (GUIDE.md jobs 12 to 18), each through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The tab fragments are cached statically: none is left to the next test's main screen. */
    @After
    public void freshTabs() {
        // Runs after every test, including a failing one, so nothing is left behind.
        FragmentFactory.mCacheFragments.clear();
    }

    // ---- helpers shared with AccountRulesTest ----------------------------------------------

    static void idleFor(long ms) {
        // Advances the main looper's clock and runs every task due in that span; this is how
        // delayed steps, such as a login screen closing itself, are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean loggedIn() {
        // Reads the same flag that Screens.login writes; an unset flag counts as logged out.
        return SpUtils.getBoolean(app(), "is_logined?");
    }

    /**
     * Sets the text directly, with no key events, which is enough for screens that read the field
     * on click.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs the work the handler posted to the main thread, so
        // assertions see its toasts and started intents.
        idle();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are live.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that `from` started next, checked to be of class cls, and started. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the recorded queue, so each call returns
        // the next one. The class check fails, naming both classes, if another screen was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** A new main screen (with new tab fragments) on its 我 tab. */
    static ActivityController<MainActivity> meTab() {
        // Cleared again here so the new main screen builds its own tab fragments, even in the
        // middle of a test.
        FragmentFactory.mCacheFragments.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        click(main.get(), R.id.rb_personal);
        return main;
    }

    /** The main screen gets the result of a screen it started (the intent it started), then resumes. */
    static View back(ActivityController<MainActivity> main, Intent request, int resultCode) {
        // Pause, result, then resume mirrors the real order for a caller coming back from another
        // screen, so both on-result and on-resume code take part. The tab's view is returned for
        // checks.
        main.pause();
        shadowOf(main.get()).receiveResult(request, resultCode, null);
        main.resume();
        idle();
        return me(main.get()).getView();
    }

    static PersonalFragment me(MainActivity main) {
        // Searches the fragment manager rather than the factory, so the fragment checked is the
        // one attached to this activity.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) return (PersonalFragment) f;
        }
        throw new AssertionError("no 我 tab");
    }

    /** The grid on page `page` of a profile pager, once its list has arrived. */
    static GridView grid(View root, int page) {
        // Idles first so the list request's callback has run, and a visible grid means the data
        // arrived. In the tests below, page 0 holds liked GIFs and page 1 commented ones.
        idle();
        ViewGroup pager = root.findViewById(R.id.info_viewpager);
        GridView grid = pager.getChildAt(page).findViewById(R.id.info_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        return grid;
    }

    /** Picks an image of the device (a file) for the avatar, as the gallery would answer. */
    static void pickAvatar(Activity screen) throws Exception {
        File image = new File(app().getCacheDir(), "picked.png");
        // The image comes from the test classpath, and REPLACE_EXISTING lets later calls in the
        // same run overwrite it.
        try (InputStream in = AccountJobsTest.class.getClassLoader().getResourceAsStream("com/avos/avoscloud/seed/avatar_2.png")) {
            Files.copy(in, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        click(screen, R.id.registinfo_head);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with RESULT_OK and a file URI in the data, which is what
        // onActivityResult reads through getData.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void meTab_loggedOutPromptsLogin_loggedInShowsProfileGridsAndButtons() {
        MainActivity main = meTab().get();
        View tab = me(main).getView();
        // Logged out, the tab shows the plain block, whose login view opens LoginActivity.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.info_userinfo).getVisibility());
        click(main, R.id.info_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13800000000");
        like("gaoxiao-02", "gaoxiao-03", "gaoxiao-04", "day-0-1");
        // A new main screen is built after logging in and liking, so the tab loads the new state
        // rather than the one cached before.
        main = meTab().get();
        tab = me(main).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.info_userinfo_logined).getVisibility());
        assertEquals("动图小王子", text(tab, R.id.info_userName));
        // The view with the gender id is expected to show the current year minus 1995, an age
        // rather than a gender.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1995), text(tab, R.id.info_gender));
        GridView liked = grid(tab, 0);
        assertEquals(4, liked.getAdapter().getCount());
        // Each liked item opens FuliDetilsActivity when its "fuli" flag is true and DetilsActivity
        // otherwise, and passes the item's map as "data".
        for (int i = 0; i < 4; i++) {
            HashMap<?, ?> gif = (HashMap<?, ?>) liked.getAdapter().getItem(i);
            liked.performItemClick(null, i, i);
            Intent details = shadowOf(main).getNextStartedActivity();
            assertEquals(((Boolean) gif.get("fuli") ? FuliDetilsActivity.class : DetilsActivity.class).getName(),
                    details.getComponent().getClassName());
            assertEquals(gif.get("id"), ((HashMap<?, ?>) details.getSerializableExtra("data")).get("id"));
            idleFor(300);
        }
        GridView commented = grid(tab, 1);
        assertEquals(2, commented.getAdapter().getCount());
        commented.performItemClick(null, 0, 0);
        assertEquals(DetilsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // buttons and screens are paired by index: buttons[i] must start screens[i].
        int[] buttons = {R.id.user_setting, R.id.slgnin_btn, R.id.main_fankui, R.id.info_userhead_logined};
        Class<?>[] screens = {SettingActivity.class, SigninActivity.class, FeedActivity.class, EditUserActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loginByPhone_fromMeTab_returnsAndShowsUser_linksToRegisterAndReset() {
        ActivityController<MainActivity> main = meTab();
        click(main.get(), R.id.info_login);
        // peek leaves the intent queued for follow, while keeping it to hand back as the request
        // in back().
        Intent request = shadowOf(main.get()).peekNextStartedActivity();
        LoginActivity login = follow(main.get(), LoginActivity.class);
        click(login, R.id.login_regist);
        assertEquals(RegistActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Each link is only checked for the screen it starts; neither is followed.
        click(login, R.id.login_forget);
        assertEquals(ResetPasswrodActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        type(login, R.id.loginin_edit_phone, "13800000001");
        type(login, R.id.loginin_edit_password, "123456");
        click(login, R.id.loginin_btn_login);
        assertEquals("登入成功", toast());
        assertTrue(loggedIn());
        // 288 is the code a successful login returns. The screen closes only after a delay, hence
        // the idleFor before isFinishing.
        assertEquals(288, shadowOf(login).getResultCode());
        idleFor(1000);
        assertTrue(login.isFinishing());
        assertEquals("吃瓜群众", text(back(main, request, 288), R.id.info_userName));
    }

    @Test
    public void loginByWeChatWeiboQq_makesUserWithProfile_thenReusesIt() throws Exception {
        int[] buttons = {R.id.login_wechat, R.id.login_weibo, R.id.login_qq};
        String[][] profiles = {{"微信动图迷", "男"}, {"微博动图控", "女"}, {"QQ动图君", "男"}};
        String[] ids = new String[3];
        // Two rounds per platform: the first records each user's object id, and the second asserts
        // that the same id comes back, so a repeat login reuses the user.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 3; i++) {
                LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
                click(login, buttons[i]);
                // Polls rather than idling once, since the platform login does not finish within a
                // single idle of the main looper.
                waitFor(AccountJobsTest::loggedIn);
                AVUser user = AVUser.getCurrentUser();
                assertEquals(profiles[i][0], user.get("nickname"));
                assertEquals(profiles[i][1], user.get("gender"));
                assertNotNull(user.get("avatar"));
                if (round == 0) ids[i] = user.getObjectId();
                assertEquals(ids[i], user.getObjectId());
                assertEquals("platform " + i, 288, shadowOf(login).getResultCode());
                idleFor(1000);
                assertTrue(login.isFinishing());
                // Logs out and clears the flag so the next platform starts logged out.
                AVUser.logOut();
                SpUtils.putBoolean(app(), "is_logined?", false);
            }
        }
        // Only neighbouring pairs are compared, so this checks that the first two and the last two
        // platforms make different users.
        assertFalse(ids[0].equals(ids[1]) || ids[1].equals(ids[2]));
    }

    @Test
    public void register_withLoggedSmsCode_thenProfile_logsIn() throws Exception {
        ActivityController<MainActivity> main = meTab();
        click(main.get(), R.id.info_login);
        Intent request = shadowOf(main.get()).peekNextStartedActivity();
        LoginActivity login = follow(main.get(), LoginActivity.class);
        click(login, R.id.login_regist);
        RegistActivity regist = follow(login, RegistActivity.class);
        type(regist, R.id.regist_edit_phone, "13900000009");
        // The code must be requested first; smsCode then reads it from the log, where it was
        // written.
        click(regist, R.id.regist_getCheckcode);
        type(regist, R.id.regist_edit_password, "abcdef");
        type(regist, R.id.regist_code, smsCode("13900000009"));
        click(regist, R.id.regist_btn);
        // The register screen closes itself as soon as it opens the profile form.
        assertTrue(regist.isFinishing());
        RegistInfoActivity info = follow(regist, RegistInfoActivity.class);
        type(info, R.id.registinfo_nickname, "新来的");
        click(info, R.id.registinfo_female);
        // Registration requires an avatar, so one is picked before saving.
        pickAvatar(info);
        assertFalse(ShadowToast.showedToast("头像读取失败"));
        assertTrue(((ImageView) info.findViewById(R.id.registinfo_head)).getDrawable() instanceof BitmapDrawable);
        click(info, R.id.registinfo_save);
        assertEquals("注册成功", toast());
        assertTrue(loggedIn());
        assertTrue(info.isFinishing());
        // Saving the profile also closes the login screen.
        assertTrue(login.isFinishing());
        AVUser user = AVUser.getCurrentUser();
        assertEquals("13900000009", user.get("mobilePhoneNumber"));
        assertEquals("女", user.get("gender"));
        // The new name appears even though the result code is RESULT_CANCELED.
        View tab = back(main, request, Activity.RESULT_CANCELED);
        assertEquals("新来的", text(tab, R.id.info_userName));
    }

    @Test
    public void resetPassword_logsIn_profilePageGridsOpenPhotoView_settingsAndEdit() {
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login, R.id.login_forget);
        ResetPasswrodActivity reset = follow(login, ResetPasswrodActivity.class);
        type(reset, R.id.reset_edit_phone, "13800000002");
        click(reset, R.id.reset_getCheckcode);
        type(reset, R.id.reset_edit_password, "654321");
        type(reset, R.id.reset_code, smsCode("13800000002"));
        // A successful reset logs the user in on its own.
        click(reset, R.id.reset_btn);
        assertTrue(loggedIn());
        assertEquals("13800000002", AVUser.getCurrentUser().get("mobilePhoneNumber"));
        assertTrue(reset.isFinishing());
        assertTrue(login.isFinishing());

        // Reset opens the profile page rather than going back to the main screen.
        UserInfoNormalActivity profile = follow(reset, UserInfoNormalActivity.class);
        View root = profile.getWindow().getDecorView();
        assertEquals("老司机", text(root, R.id.info_userName));
        GridView commented = grid(root, 1);
        assertEquals(2, commented.getAdapter().getCount());
        commented.performItemClick(null, 0, 0);
        // The photo screen gets the commented item's id as "objid" and stays open.
        PhotoViewActivity photo = follow(profile, PhotoViewActivity.class);
        assertFalse(photo.isFinishing());
        assertEquals(((HashMap<?, ?>) commented.getAdapter().getItem(0)).get("id"), photo.getIntent().getStringExtra("objid"));
        click(profile, R.id.info_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        click(profile, R.id.info_userhead_logined);
        assertEquals(EditUserActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfileAndFeedback_savedAndShownBackOnMeTab() throws Exception {
        login("13800000000");
        ActivityController<MainActivity> main = meTab();
        // Kept so the check below can show that saving stored a new avatar object.
        Object avatar = AVUser.getCurrentUser().get("avatar");
        click(main.get(), R.id.info_userhead_logined);
        Intent request = shadowOf(main.get()).peekNextStartedActivity();
        EditUserActivity edit = follow(main.get(), EditUserActivity.class);
        // The form opens filled with the current nickname.
        assertEquals("动图小王子", text(edit.getWindow().getDecorView(), R.id.registinfo_nickname));
        type(edit, R.id.registinfo_nickname, "改过的名字");
        click(edit, R.id.registinfo_female);
        pickAvatar(edit);
        click(edit, R.id.registinfo_save);
        assertEquals("保存成功", toast());
        assertEquals(258, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        assertEquals("女", AVUser.getCurrentUser().get("gender"));
        // A different avatar value means the picked image was uploaded and stored on the user.
        assertFalse(avatar.equals(AVUser.getCurrentUser().get("avatar")));
        assertEquals("改过的名字", text(back(main, request, 258), R.id.info_userName));

        click(main.get(), R.id.main_fankui);
        request = shadowOf(main.get()).peekNextStartedActivity();
        FeedActivity feed = follow(main.get(), FeedActivity.class);
        type(feed, R.id.feed_content, "希望多一些萌宠动图");
        type(feed, R.id.feed_contact, "qq 12345");
        click(feed, R.id.feed_send);
        assertEquals("反馈成功，谢谢你的意见", toast());
        assertTrue(feed.isFinishing());
        assertEquals(888, shadowOf(feed).getResultCode());
        // The sent text is looked for in the state file under the app's files directory.
        String state = new String(Files.readAllBytes(new File(app().getFilesDir(), "avoscloud/state.json").toPath()), "UTF-8");
        assertTrue(state.contains("希望多一些萌宠动图"));
        // The 888 result from the feedback screen leaves the edited name in place.
        assertEquals("改过的名字", text(back(main, request, 888), R.id.info_userName));
    }

    @Test
    public void settings_rateClearCache_updateDownloadOpensInstaller_logOut() throws Exception {
        login("13800000000");
        ActivityController<MainActivity> main = meTab();
        click(main.get(), R.id.user_setting);
        Intent request = shadowOf(main.get()).peekNextStartedActivity();
        SettingActivity setting = follow(main.get(), SettingActivity.class);
        ListView list = setting.findViewById(R.id.setting_listview);
        // Items are clicked by position: 0 opens the market page, 1 clears the cache and 2 checks
        // for an update.
        list.performItemClick(null, 0, 0);
        Intent store = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lorrodex.gif", store.getDataString());

        File cached = new File(Constants.SDCARD_CACHE, "123.png");
        cached.getParentFile().mkdirs();
        // An empty file in the cache directory gives the clear action something to delete.
        new FileOutputStream(cached).close();
        list.performItemClick(null, 1, 1);
        assertEquals("清理成功", toast());
        assertFalse(cached.exists());

        list.performItemClick(null, 2, 2);
        idle();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.updata_content);
        assertTrue(text.getText().toString().contains("新增每周福利"));
        ShadowDialog.getLatestDialog().findViewById(R.id.updata_sure).performClick();
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read back from preferences, where the update action saved it under
        // DOWNLOAD_ID.
        long id = SpUtils.getLong(app(), Constants.DOWNLOAD_ID);
        DownloadManager.Request download = shadowOf(dm).getRequest(id);
        assertEquals("http://localhost:8000/gifkuaibo-1.4.0.apk", shadowOf(download).getUri().toString());
        assertTrue(shadowOf(download).getDestination().getPath().endsWith("/Download/lorrodex/gifkuaibo1.4.0.apk"));
        // The host downloads the file, marks it done and broadcasts DOWNLOAD_COMPLETE for its id.
        shadowOf(download).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app().getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        // The installer is started from the application context, so the intent is looked up on the
        // application rather than on the settings screen.
        Intent installer = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(dm.getUriForDownloadedFile(id), installer.getData());
        assertNotNull(installer.getData());

        // Logging out clears both the flag and the SDK's current user, and closes settings.
        click(setting, R.id.setting_logout);
        assertFalse(loggedIn());
        assertNull(AVUser.getCurrentUser());
        assertTrue(setting.isFinishing());
        // After result 666 the tab falls back to the logged-out block.
        assertEquals(View.VISIBLE, back(main, request, 666).findViewById(R.id.info_userinfo).getVisibility());
    }

    @Test
    public void shareCallbackActivities_startAndClose() {
        for (Class<? extends Activity> cls : new Class[]{WXEntryActivity.class, WBShareActivity.class}) {
            Intent intent = new Intent().setClassName(app(), cls.getName());
            // Each share callback screen must be exported so other apps can reach it, and it
            // finishes itself as soon as it is started.
            assertTrue(app().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
            assertTrue(start(cls, intent).isFinishing());
        }
    }

}
