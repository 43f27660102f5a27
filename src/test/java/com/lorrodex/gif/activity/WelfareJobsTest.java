/*
 * Robolectric tests of the welfare features. They cover the welfare tab and its task progress, the
 * lists of all daily and weekly albums, an album's GIF list and detail screen, the sign-in week,
 * the album pager reached through login, and the GIF pager inside an album. Static helpers drive
 * the looper (settle, until), open screens, find pager pages by their title text and read
 * drawables and colours. Most tests first log in and record three likes through the Screens
 * helpers, because an album unlocks only once today's three-like task is done, then check that
 * each screen reads that state back.
 */
package com.lorrodex.gif.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.avos.avoscloud.AVUser;
import com.lorrodex.gif.R;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.view.FragmentFactory;
import com.yqritc.scalablevideoview.ScalableVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static com.lorrodex.gif.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 to 11: the welfare tab, all albums, an album's GIFs, sign-in, the album pager and the
 * album GIF pager. Albums unlock only by the task: three likes today through the app's like calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobsTest {

    // ---- shared helpers (WelfareRulesTest uses them too) ----

    /** Runs the main looper for 2 s of app time while worker threads (Picasso, blur) post back. */
    static void settle() {
        // Twenty rounds of 100 ms make 2 s of looper time. The 10 ms real sleep between rounds
        // gives background threads a moment to post their results, which the next round then runs.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure, since settle is also called from
                // BooleanSupplier lambdas that cannot throw checked exceptions.
                throw new AssertionError(e);
            }
        }
    }

    static void until(BooleanSupplier done) {
        // Polls done with a settle between checks, up to 50 rounds or 100 s of looper time, and
        // fails if it is still false. When done is already true it returns without settling.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) settle();
        assertTrue(done.getAsBoolean());
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start and resume with the given intent; the settle after it lets the
        // screen's asynchronous loads land before views are read.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The main screen as a new app process shows it (the app caches its tab fragments statically). */
    static ActivityController<MainActivity> mainScreen() {
        FragmentFactory.mCacheFragments.clear();
        // Returns the controller rather than the activity so a test can pause, stop and restart
        // the screen around an activity result.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity welfareTab() {
        MainActivity main = mainScreen().get();
        // Switches to the welfare tab and settles so its albums and task state have loaded.
        main.findViewById(R.id.rb_fuli).performClick();
        settle();
        return main;
    }

    /** Taps like on the first GIFs of the home tab's list, as the user does. */
    static void likeOnHome(MainActivity main, int count) {
        // Found from the main screen's view tree, so the home page must be attached. until waits
        // for at least count rows before any tap, and each tap is followed by a settle so its like
        // call completes before the next one.
        ListView home = main.findViewById(R.id.home_recycler);
        until(() -> home.getChildCount() >= count);
        for (int i = 0; i < count; i++) {
            home.getChildAt(i).findViewById(R.id.video_like).performClick();
            settle();
        }
    }

    /** The next activity started from a screen, which must be of the given class. */
    static Intent next(Activity from, Class<?> cls) {
        // Consumes the started intent, so a second call returns the one started after it. With
        // nothing started, getComponent fails on null and the test fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The page of a pager whose title child (by index, as the screens fill it) shows the title. */
    static ViewGroup page(View pager, int titleChild, String title) {
        // A one-element array lets the lambda record the match. Each round scans every child, so
        // if two pages show the title, the later one in child order is returned.
        final ViewGroup[] found = {null};
        until(() -> {
            for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++) {
                ViewGroup p = (ViewGroup) ((ViewGroup) pager).getChildAt(i);
                // Pages are matched by the text of one child; the welfare tab puts its album title
                // at index 3 and the album pager at index 4.
                if (title.equals(((TextView) p.getChildAt(titleChild)).getText().toString())) found[0] = p;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The resource an ImageView shows. */
    static int res(View image) {
        // Gives the resource id the shown drawable was created from, which is how the lock, done
        // and failed icons are told apart.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static int color(View view) {
        // Works only where the background is a ColorDrawable; the value is ARGB, as the 0xFF
        // expectations show.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static Intent albumGifsIntent(String albumId) {
        // The id and param match what the welfare tab sends when an unlocked album is tapped
        // (day-0 and albumGifs in the first test); the date is left empty.
        return new Intent(app(), FuliShowActivity.class).putExtra("id", albumId).putExtra("title", "每日福利")
                .putExtra("param", "albumGifs").putExtra("date", "");
    }

    static void logInOnScreen(LoginActivity login, String phone) {
        ((TextView) login.findViewById(R.id.loginin_edit_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.loginin_edit_password)).setText("123456");
        // The settle after the tap lets the login reply arrive before callers read the result code
        // or the next started screen.
        login.findViewById(R.id.loginin_btn_login).performClick();
        settle();
    }

    // ---- jobs ----

    @Test
    public void welfareTab_loggedOutLogsIn_lockedUntilThreeLikesOnHome_thenAlbumAndAllAlbums() {
        // Kept as a controller so the screen can be stopped and restarted around the login result
        // below.
        ActivityController<MainActivity> controller = mainScreen();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_fuli).performClick();
        settle();
        View pager = main.findViewById(R.id.fuli_noscoll_viewpager);
        // Child 2 of the daily page is the lock overlay, visible while the task shows 0/3.
        ViewGroup daily = page(pager, 3, "夏日海滩");
        assertEquals("点赞三个动图", text(main, R.id.fuli_taskname));
        assertEquals("进度: 0/3", text(main, R.id.fuli_task_count));
        assertEquals(View.VISIBLE, daily.getChildAt(2).getVisibility());

        // Logged out, 去完成 opens the login screen; its result makes the tab reload.
        main.findViewById(R.id.fuli_taskbtn).performClick();
        // The started intent is kept so the same one can be passed back to main through
        // receiveResult.
        Intent toLogin = next(main, LoginActivity.class);
        LoginActivity login = open(LoginActivity.class, toLogin);
        logInOnScreen(login, "13800000000");
        // 288 is the code the login screen returns after a successful login, and main is handed
        // that code.
        assertEquals(288, shadowOf(login).getResultCode());
        // Pausing and stopping before delivering the result and restarting afterwards reproduces a
        // result arriving while main is in the background, which is when the tab reloads.
        controller.pause().stop();
        shadowOf(main).receiveResult(toLogin, 288, null);
        controller.restart().resume();
        settle();

        // Locked: 去完成 goes to the home tab with the task's toast; three likes there unlock.
        main.findViewById(R.id.fuli_taskbtn).performClick();
        settle();
        // Item 0 of main_content is the home tab, where the likes have to be made.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_content)).getCurrentItem());
        assertEquals("完成三次点赞，解锁每日福利", toast());
        likeOnHome(main, 3);
        main.findViewById(R.id.rb_fuli).performClick();
        // Waits for both the 3/3 progress text and the hidden lock, since each updates only after
        // the like data has been read back.
        until(() -> "进度: 3/3".equals(text(main, R.id.fuli_task_count)) && daily.getChildAt(2).getVisibility() == View.GONE);
        assertEquals(R.mipmap.collection_done, res(daily.getChildAt(1)));
        daily.getChildAt(0).performClick();
        Intent album = next(main, FuliShowActivity.class);
        // day-0 is today's daily album; tapping the unlocked album sends its id with param
        // albumGifs.
        assertEquals("day-0", album.getStringExtra("id"));
        assertEquals("albumGifs", album.getStringExtra("param"));
        main.findViewById(R.id.all_fulis).performClick();
        // what 0 asks AllFuliActivity for the daily albums; the weekly page below sends 1.
        assertEquals(0, next(main, AllFuliActivity.class).getIntExtra("what", -1));

        // The weekly page: its task (sign-ins) and its list of all albums.
        ((ViewPager) pager).setCurrentItem(1);
        page(pager, 3, "本周精选");
        assertEquals("签到满三天", text(main, R.id.fuli_taskname));
        assertEquals("进度: 0/3", text(main, R.id.fuli_task_count));
        assertEquals("全部每周福利", text(main, R.id.all_fulis));
        main.findViewById(R.id.all_fulis).performClick();
        assertEquals(1, next(main, AllFuliActivity.class).getIntExtra("what", -1));
        main.findViewById(R.id.fuli_taskbtn).performClick();
        next(main, SigninActivity.class);
    }

    @Test
    public void allAlbums_completedExpiredAndLockedRows_completedRowOpensItsGifs() {
        login("13800000001");
        // like records the three likes that complete today's task for this user, so no home screen
        // is needed.
        like("sport-01", "sport-02", "sport-03");
        AllFuliActivity daily = open(AllFuliActivity.class, new Intent(app(), AllFuliActivity.class).putExtra("what", 0));
        RecyclerView rows = daily.findViewById(R.id.allfuli_recyclerview);
        // RecyclerView rows appear only after layout, so the test waits for the first two.
        until(() -> rows.getChildCount() >= 2);
        // Row 0 is today's completed album and row 1 an expired one, each with its own lock and
        // progress icons.
        View done = rows.getChildAt(0), expired = rows.getChildAt(1);
        assertEquals("夏日海滩", text(done, R.id.allfuli_title));
        assertEquals(View.GONE, done.findViewById(R.id.allfuli_lock).getVisibility());
        assertEquals(R.mipmap.collection_done, res(done.findViewById(R.id.allfuli_progress)));
        assertEquals("元气少女", text(expired, R.id.allfuli_title));
        assertEquals(R.mipmap.fuli_expired_lock, res(expired.findViewById(R.id.allfuli_lock)));
        assertEquals(R.mipmap.collection_fail, res(expired.findViewById(R.id.allfuli_progress)));
        expired.performClick();
        // Tapping the expired row starts nothing; tapping the completed row opens that album's GIF
        // list with the same extras the welfare tab uses.
        assertNull(shadowOf(daily).getNextStartedActivity());
        done.performClick();
        Intent gifs = next(daily, FuliShowActivity.class);
        assertEquals("day-0", gifs.getStringExtra("id"));
        assertEquals("albumGifs", gifs.getStringExtra("param"));
        FuliShowActivity show = open(FuliShowActivity.class, gifs);
        assertEquals(3, ((ListView) show.findViewById(R.id.fulishow_list)).getAdapter().getCount());

        AllFuliActivity weekly = open(AllFuliActivity.class, new Intent(app(), AllFuliActivity.class).putExtra("what", 1));
        RecyclerView weeks = weekly.findViewById(R.id.allfuli_recyclerview);
        until(() -> weeks.getChildCount() >= 2);
        // The current weekly album shows the locked icon and today's progress icon, and the older
        // one beside it shows failed; tapping the locked one starts nothing.
        View locked = weeks.getChildAt(0);
        assertEquals("本周精选", text(locked, R.id.allfuli_title));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.allfuli_lock).getVisibility());
        assertEquals(R.mipmap.collection_locked, res(locked.findViewById(R.id.allfuli_lock)));
        assertEquals(R.mipmap.today_collection, res(locked.findViewById(R.id.allfuli_progress)));
        assertEquals(R.mipmap.collection_fail, res(weeks.getChildAt(1).findViewById(R.id.allfuli_progress)));
        locked.performClick();
        assertNull(shadowOf(weekly).getNextStartedActivity());
    }

    @Test
    public void albumGifs_listPlaysLikesShowsComments_rowOpensDetails() {
        login("13800000001");
        like("sport-01", "sport-02", "sport-03");
        FuliShowActivity show = open(FuliShowActivity.class, albumGifsIntent("day-0"));
        assertEquals("每日福利", text(show, R.id.fulishow_title));
        // The loading view is hidden once the album's GIFs have arrived.
        assertEquals(View.GONE, show.findViewById(R.id.channel_loadingview).getVisibility());
        ListView list = show.findViewById(R.id.fulishow_list);
        until(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("夏日海滩 · 第1弹", text(row, R.id.video_text));
        assertEquals("0", text(row, R.id.video_talk));

        row.findViewById(R.id.start_button).performClick();   // not on Wi-Fi: tap to play
        settle();
        ScalableVideoView video = row.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        assertEquals(View.VISIBLE, video.getVisibility());

        // Like then unlike on the same row: a count of 5 becomes 6 after the first tap and 5 after
        // the second.
        int likes = Integer.parseInt(text(row, R.id.video_like));
        row.findViewById(R.id.video_like).performClick();
        settle();
        assertEquals(String.valueOf(likes + 1), text(row, R.id.video_like));
        row.findViewById(R.id.video_like).performClick();
        settle();
        assertEquals(String.valueOf(likes), text(row, R.id.video_like));

        // Tapping the video area opens FuliDetilsActivity with the GIF's data map, whose id
        // day-0-1 is the album's first GIF; the comment button opens the same screen.
        row.findViewById(R.id.video_layout).performClick();
        Intent details = next(show, FuliDetilsActivity.class);
        assertEquals("day-0-1", ((Map<?, ?>) details.getSerializableExtra("data")).get("id"));
        FuliDetilsActivity detils = open(FuliDetilsActivity.class, details);
        assertEquals("夏日海滩 · 第1弹", text(detils, R.id.talk_video_text));
        row.findViewById(R.id.video_talk).performClick();
        next(show, FuliDetilsActivity.class);
    }

    @Test
    public void signIn_showsTheWeek_signsToday_andShowsTodaysWelfare() {
        login("13800000001");
        MainActivity main = welfareTab();
        SigninActivity signin = open(SigninActivity.class, new Intent(main, SigninActivity.class));
        int[] days = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so adding 5 mod 7 makes Monday 0 and
        // Sunday 6. For example, Wednesday is 4, and (4 + 5) % 7 is 2.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;   // 0 = Monday
        for (int i = 0; i < 7; i++) {
            // Days before today are light grey (0xFFDDDDDD); today and the days after are dark
            // (0xFF404040).
            assertEquals(i >= today ? 0xFF404040 : 0xFFDDDDDD, color(signin.findViewById(days[i])));
        }
        assertEquals("立即签到", text(signin, R.id.signin_signinbtn));
        signin.findViewById(R.id.signin_signinbtn).performClick();
        settle();
        assertEquals("签到成功", toast());
        assertEquals("已签到", text(signin, R.id.signin_signinbtn));
        // Signing in turns only today's cell green (0xFF00FEA4) and changes the button text.
        assertEquals(0xFF00FEA4, color(signin.findViewById(days[today])));

        // Today's welfare still locked: its button sends the user to like GIFs on the home tab.
        assertEquals("解锁每日福利", text(signin, R.id.signin_unlockbtn));
        // With today's album still locked, the unlock button finishes sign-in with result 299. The
        // main screen then shows the home tab and the task toast.
        signin.findViewById(R.id.signin_unlockbtn).performClick();
        settle();
        assertTrue(signin.isFinishing());
        assertEquals(299, shadowOf(signin).getResultCode());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_content)).getCurrentItem());
        assertEquals("完成三次点赞，解锁每日福利", toast());

        like("sport-01", "sport-02", "sport-03");
        // A new sign-in screen reads the stored state back: the album is unlocked, its button no
        // longer clickable, and today stays signed.
        signin = open(SigninActivity.class, new Intent(main, SigninActivity.class));
        assertEquals("每日福利已解锁", text(signin, R.id.signin_unlockbtn));
        assertFalse(signin.findViewById(R.id.signin_unlockbtn).isClickable());
        assertEquals("已签到", text(signin, R.id.signin_signinbtn));
        assertEquals(0xFF00FEA4, color(signin.findViewById(days[today])));
    }

    @Test
    public void albumPager_reachedByLogin111_unlocksByTheTask_andAlbumGifPager() {
        // Route 111 with an empty objectID makes a successful login open the album pager.
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class)
                .putExtra("wherefrom", 111).putExtra("objectID", ""));
        logInOnScreen(login, "13800000002");
        Intent toPager = next(login, FuliCollectionActivity.class);
        FuliCollectionActivity albums = open(FuliCollectionActivity.class, toPager);
        ViewPager pager = albums.findViewById(R.id.fuli_viewpager);
        // The pager holds five albums, and pages here put the title at child index 4.
        assertEquals(5, pager.getAdapter().getCount());
        ViewGroup today = page(pager, 4, "夏日海滩");
        assertEquals("点赞三个动图", text(albums, R.id.fuli_taskname));
        // The progress text here has its own format, with two spaces after the colon, and is
        // filled in asynchronously.
        until(() -> "任务进度:  0/3".equals(text(albums, R.id.fuli_task_count)));
        assertEquals(R.mipmap.collection_locked, res(today.getChildAt(2)));
        // A locked album starts nothing when tapped; the task button instead finishes the pager
        // with result 801.
        today.performClick();
        assertNull(shadowOf(albums).getNextStartedActivity());
        albums.findViewById(R.id.fuli_taskbtn).performClick();   // 做任务: back to the app
        assertEquals(801, shadowOf(albums).getResultCode());
        assertTrue(albums.isFinishing());

        like("sport-01", "sport-02", "sport-03");
        // Reopened with the same intent after the likes, so the pager now reads the task as done.
        FuliCollectionActivity unlocked = open(FuliCollectionActivity.class, toPager);
        ViewPager pager2 = unlocked.findViewById(R.id.fuli_viewpager);
        ViewGroup album = page(pager2, 4, "夏日海滩");
        until(() -> SpUtils.getBoolean(app(), "day-0"));   // the unlock animation has run to its end
        // After the unlock the lock child is gone, progress reads 3/3 and the task button is
        // disabled.
        assertEquals(View.GONE, album.getChildAt(2).getVisibility());
        assertEquals("任务进度:  3/3", text(unlocked, R.id.fuli_task_count));
        assertFalse(unlocked.findViewById(R.id.fuli_taskbtn).isEnabled());
        page(pager2, 4, "元气少女").performClick();   // expired, never unlocked
        // An expired album shows a dialog instead of opening its GIFs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(unlocked).getNextStartedActivity());
        album.performClick();
        // The unlocked album opens FuliViewActivity with its id.
        Intent toGifs = next(unlocked, FuliViewActivity.class);
        assertEquals("day-0", toGifs.getStringExtra("id"));

        FuliViewActivity gifs = open(FuliViewActivity.class, toGifs);
        assertEquals("夏日海滩", text(gifs, R.id.fuliview_title));
        assertEquals("夏日海滩 · 第1弹", text(gifs, R.id.fuli_bubble));
        assertEquals("0", text(gifs, R.id.fuliview_talk));
        // Trace with 5 likes: the first tap shows 6 and the second, on an already liked GIF, shows
        // 5 again.
        int likes = Integer.parseInt(text(gifs, R.id.fuliview_favorites));
        gifs.findViewById(R.id.fuliview_favorites).performClick();
        settle();
        assertEquals(String.valueOf(likes + 1), text(gifs, R.id.fuliview_favorites));
        gifs.findViewById(R.id.fuliview_favorites).performClick();   // liked already: unlikes
        settle();
        assertEquals(String.valueOf(likes), text(gifs, R.id.fuliview_favorites));
        ((ViewPager) gifs.findViewById(R.id.fuliview_viewpager)).setCurrentItem(1);
        settle();
        assertEquals("夏日海滩 · 第2弹", text(gifs, R.id.fuli_bubble));
        // The comment button here opens TalkActivity, not a welfare details screen.
        gifs.findViewById(R.id.fuliview_talk).performClick();
        next(gifs, TalkActivity.class);
    }

    // ---- the welfare details' video and like ----

    @Test
    public void welfareDetails_videoPausesWhileHidden_andARefusedLikeLeavesTheButtonUsable() {
        login("13800000001");
        like("sport-01", "sport-02", "sport-03");
        FuliShowActivity show = open(FuliShowActivity.class, albumGifsIntent("day-0"));
        ListView list = show.findViewById(R.id.fulishow_list);
        until(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.video_layout).performClick();
        // Kept as a controller so the detail screen's pause and resume can be driven.
        ActivityController<FuliDetilsActivity> details =
                Robolectric.buildActivity(FuliDetilsActivity.class, next(show, FuliDetilsActivity.class)).setup();
        settle();
        ScalableVideoView video = details.get().findViewById(R.id.talk_video_view);
        // The video plays once the screen is set up, stops when the screen pauses and plays again
        // on resume.
        assertTrue(video.isPlaying());
        details.pause();
        assertFalse(video.isPlaying());
        details.resume();
        assertTrue(video.isPlaying());

        AVUser.logOut();   // the session has ended: the backend refuses the like
        View likeButton = details.get().findViewById(R.id.talk_video_like);
        likeButton.performClick();
        settle();
        // The refused like leaves the like button clickable, so the user can try again.
        assertTrue(likeButton.isClickable());
    }
}
