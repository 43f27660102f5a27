/*
 * Checks the welfare-album lock rules through Robolectric-driven screens. Each test logs in or
 * stays logged out, makes likes or sign-ins through shared helpers, then opens the welfare tab,
 * the album collection, the all-albums list or an album screen. It checks lock icons, progress
 * text and whether a click starts another activity. A locked album is checked twice: from its
 * list, where a click starts nothing, and by opening the album screen directly with an intent,
 * which must show no GIFs. The screen helpers come from WelfareJobsTest and Screens.
 */
package com.lorrodex.gif.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.lorrodex.gif.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lorrodex.gif.Screens.*;
import static com.lorrodex.gif.activity.WelfareJobsTest.albumGifsIntent;
import static com.lorrodex.gif.activity.WelfareJobsTest.likeOnHome;
import static com.lorrodex.gif.activity.WelfareJobsTest.next;
import static com.lorrodex.gif.activity.WelfareJobsTest.open;
import static com.lorrodex.gif.activity.WelfareJobsTest.page;
import static com.lorrodex.gif.activity.WelfareJobsTest.res;
import static com.lorrodex.gif.activity.WelfareJobsTest.settle;
import static com.lorrodex.gif.activity.WelfareJobsTest.until;
import static com.lorrodex.gif.activity.WelfareJobsTest.welfareTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welfare rules: nothing opens an album before its task is done (three likes today for the
 * daily album, sign-ins on three days of the week for the weekly one), expired albums stay shut,
 * logged-out users are led to login, and a second sign-in on the same day counts once.
 * The backend takes "today" from the real clock, which Robolectric cannot move, so sign-ins on
 * three days cannot be made here: the weekly album is tested locked at 1/3.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareRulesTest {

    /** An album screen whose GIFs the backend refused: its loading view stays, nothing is listed. */
    private static void assertRefused(FuliShowActivity show) {
        // Both checks describe the screen after a refusal: the loading view is still visible and
        // the list never got an adapter.
        assertEquals(View.VISIBLE, show.findViewById(R.id.channel_loadingview).getVisibility());
        assertNull(((ListView) show.findViewById(R.id.fulishow_list)).getAdapter());
    }

    /**
     * The tests treat child 0 of this page as the clickable cover and child 2 as the lock overlay,
     * which is VISIBLE while locked and GONE once unlocked.
     */
    private static ViewGroup dailyPage(MainActivity main) {
        return page(main.findViewById(R.id.fuli_noscoll_viewpager), 3, "夏日海滩");
    }

    @Test
    public void dailyAlbum_lockedBeforeTheThirdLike_unlockedAfterIt() {
        // With this account the daily progress starts at 0, so the two likes below leave it one
        // short, at 2/3.
        login("13800000002");
        like("sport-01", "sport-02");
        MainActivity main = welfareTab();
        ViewGroup daily = dailyPage(main);
        assertEquals("进度: 2/3", text(main, R.id.fuli_task_count));
        assertEquals(View.VISIBLE, daily.getChildAt(2).getVisibility());
        // Clicking the cover of a locked album must start no activity.
        daily.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Opening the album screen straight from an intent, past the list, is still refused by the
        // backend.
        assertRefused(open(FuliShowActivity.class, albumGifsIntent("day-0")));
        // The pager screen for the same album id gets no adapter either, so no GIF can be paged
        // through.
        FuliViewActivity pager = open(FuliViewActivity.class, new Intent(app(), FuliViewActivity.class)
                .putExtra("id", "day-0").putExtra("title", "夏日海滩"));
        assertNull(((ViewPager) pager.findViewById(R.id.fuliview_viewpager)).getAdapter());

        // The third like completes the task; welfareTab is fetched again so the new state is read.
        like("sport-03");
        MainActivity after = welfareTab();
        ViewGroup unlocked = dailyPage(after);
        // The overlay hides only after the tab reloads asynchronously, so the test waits for it
        // instead of reading it at once.
        until(() -> unlocked.getChildAt(2).getVisibility() == View.GONE);
        assertEquals("进度: 3/3", text(after, R.id.fuli_task_count));
        unlocked.getChildAt(0).performClick();
        // next gives the intent started by the cover click; the opened album lists its 3 GIFs.
        FuliShowActivity show = open(FuliShowActivity.class, next(after, FuliShowActivity.class));
        assertEquals(3, ((ListView) show.findViewById(R.id.fulishow_list)).getAdapter().getCount());
    }

    @Test
    public void expiredAlbums_stayShutAfterTodaysTask_withTheExpiredDialog() {
        // Completing today's task with three likes must not open an expired album; day-1 is
        // refused right after.
        login("13800000001");
        like("sport-01", "sport-02", "sport-03");
        assertRefused(open(FuliShowActivity.class, albumGifsIntent("day-1")));
        FuliCollectionActivity albums = open(FuliCollectionActivity.class, new Intent(app(), FuliCollectionActivity.class));
        ViewPager pager = albums.findViewById(R.id.fuli_viewpager);
        // On an expired page, child 2 shows the expired lock icon and child 1 the expired image.
        ViewGroup expired = page(pager, 4, "元气少女");
        assertEquals(R.mipmap.fuli_expired_lock, res(expired.getChildAt(2)));
        assertEquals(R.mipmap.fuli_expired, res(expired.getChildAt(1)));
        pager.setCurrentItem(1);
        // The collection screen writes its progress as "任务进度: 0/3", a different format from the
        // tab's "进度:".
        until(() -> "任务进度: 0/3".equals(text(albums, R.id.fuli_task_count)));
        // On the expired page the task button shows a dialog and leaves the screen open; the
        // dialog's expire_btn closes it.
        albums.findViewById(R.id.fuli_taskbtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(albums.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.expire_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clicking the expired page itself reopens the dialog and starts nothing.
        expired.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(albums).getNextStartedActivity());
    }

    @Test
    public void loggedOut_everyAlbumLocked_andTheTaskLeadsToLogin() {
        // No login, so the tab shows 0/3 and the daily album stays locked.
        MainActivity main = welfareTab();
        ViewGroup daily = dailyPage(main);
        assertEquals("进度: 0/3", text(main, R.id.fuli_task_count));
        assertEquals(View.VISIBLE, daily.getChildAt(2).getVisibility());
        daily.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        AllFuliActivity all = open(AllFuliActivity.class, new Intent(app(), AllFuliActivity.class).putExtra("what", 0));
        androidx.recyclerview.widget.RecyclerView rows = all.findViewById(R.id.allfuli_recyclerview);
        // Waits until the recycler has bound at least the two rows read below.
        until(() -> rows.getChildCount() >= 2);
        // Row 0 shows the ordinary lock and row 1 the expired lock.
        assertEquals(R.mipmap.collection_locked, res(rows.getChildAt(0).findViewById(R.id.allfuli_lock)));
        assertEquals(R.mipmap.fuli_expired_lock, res(rows.getChildAt(1).findViewById(R.id.allfuli_lock)));
        rows.getChildAt(0).performClick();
        assertNull(shadowOf(all).getNextStartedActivity());
        assertRefused(open(FuliShowActivity.class, albumGifsIntent("day-0")));

        FuliCollectionActivity albums = open(FuliCollectionActivity.class, new Intent(app(), FuliCollectionActivity.class));
        // Logged out, the text has two spaces after the colon, and the match is exact.
        until(() -> "任务进度:  0/3".equals(text(albums, R.id.fuli_task_count)));
        page(albums.findViewById(R.id.fuli_viewpager), 4, "夏日海滩").performClick();
        assertNull(shadowOf(albums).getNextStartedActivity());
        albums.findViewById(R.id.fuli_taskbtn).performClick();
        // The logged-out dialog's button starts LoginActivity with wherefrom 111 and finishes the
        // collection screen; the default of -1 makes a missing extra fail the check.
        ShadowDialog.getLatestDialog().findViewById(R.id.unlogindialog_btn).performClick();
        assertEquals(111, next(albums, LoginActivity.class).getIntExtra("wherefrom", -1));
        assertTrue(albums.isFinishing());
    }

    @Test
    public void signingTwiceInADay_countsOnce_andTheWeeklyAlbumStaysLockedThroughAReload() {
        login("13800000001");
        SigninActivity signin = open(SigninActivity.class, new Intent(app(), SigninActivity.class));
        signin.findViewById(R.id.signin_signinbtn).performClick();
        // settle lets the first sign-in request finish before its toast is read.
        settle();
        assertEquals("签到成功", toast());
        signin.findViewById(R.id.signin_signinbtn).performClick();
        assertEquals("你已签到", toast());
        // A fresh sign-in screen shows the button as already signed in.
        SigninActivity again = open(SigninActivity.class, new Intent(app(), SigninActivity.class));
        assertEquals("已签到", text(again, R.id.signin_signinbtn));

        MainActivity main = welfareTab();
        ViewPager pager = main.findViewById(R.id.fuli_noscoll_viewpager);
        // The result is dropped; only then is the pager moved to item 1, the weekly page.
        dailyPage(main);
        pager.setCurrentItem(1);
        ViewGroup weekly = page(pager, 3, "本周精选");
        // Two clicks on one day count as one sign-in, giving 1/3.
        assertEquals("进度: 1/3", text(main, R.id.fuli_task_count));
        assertEquals(View.VISIBLE, weekly.getChildAt(2).getVisibility());
        weekly.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // The weekly album's GIFs need the extra param weeklyAlbumGifs and are still refused at
        // 1/3.
        assertRefused(open(FuliShowActivity.class, albumGifsIntent("week-0").putExtra("param", "weeklyAlbumGifs")));

        // A like on 首页 reloads 福利, which keeps the weekly page and its task.
        main.findViewById(R.id.rb_homepage).performClick();
        likeOnHome(main, 1);
        // The old adapter is kept so the reload is seen as a change of adapter identity.
        Object loaded = pager.getAdapter();
        main.findViewById(R.id.rb_fuli).performClick();
        until(() -> pager.getAdapter() != loaded);
        // After the reload, the task shown is still the weekly sign-in task, at the same 1/3.
        assertEquals("签到满三天", text(main, R.id.fuli_taskname));
        assertEquals("进度: 1/3", text(main, R.id.fuli_task_count));
    }

    @Test
    public void albumGifsOffWifi_noSpinnerBeforePlay_andCommentsWithoutTheGifsOpenNothing() {
        login("13800000001");
        like("sport-01", "sport-02", "sport-03");
        // The account completes today's task first, so day-0 lists its GIFs.
        ListView list = open(FuliShowActivity.class, albumGifsIntent("day-0")).findViewById(R.id.fulishow_list);
        until(() -> list.getChildCount() > 0);
        // The loading view is hidden before play and shown once start_button is clicked.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.video_loading).getVisibility());
        list.getChildAt(0).findViewById(R.id.start_button).performClick();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.video_loading).getVisibility());

        FuliViewActivity pager = open(FuliViewActivity.class, new Intent(app(), FuliViewActivity.class)
                .putExtra("id", "day-1").putExtra("title", "元气少女"));   // expired: its GIFs never arrive
        // Clicking comments on an album whose GIFs never came starts no activity.
        pager.findViewById(R.id.fuliview_talk).performClick();
        assertNull(shadowOf(pager).getNextStartedActivity());
    }
}
