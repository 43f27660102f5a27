/*
 * Robolectric tests of the rules behind the GIF screens. A like on one screen is a server round
 * trip that another screen can undo. Blank comments are refused. Taps made while logged out lead
 * to the login screen. Paging stops at the end of a channel's data. An ended session makes
 * comments fail. Each test starts from GifJobsTest's fresh-process setup and drives the home tab
 * of a lazily built MainActivity. From there it reaches the comments screen, and builds details or
 * login screens from that screen's own "data" extra, so every screen shows the same GIF.
 */
package com.lorrodex.gif.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.avos.avoscloud.AVUser;
import com.lorrodex.gif.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.lorrodex.gif.Screens.*;
import static com.lorrodex.gif.activity.GifJobsTest.assertNext;
import static com.lorrodex.gif.activity.GifJobsTest.click;
import static com.lorrodex.gif.activity.GifJobsTest.grid;
import static com.lorrodex.gif.activity.GifJobsTest.next;
import static com.lorrodex.gif.activity.GifJobsTest.pull;
import static com.lorrodex.gif.activity.GifJobsTest.row;
import static com.lorrodex.gif.activity.GifJobsTest.rows;
import static com.lorrodex.gif.activity.GifJobsTest.scrollToEnd;
import static com.lorrodex.gif.activity.GifJobsTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the GIF jobs rest on: likes follow the server, empty comments, logged-out users, paging's end. */
@RunWith(RobolectricTestRunner.class)
public class GifRulesTest {

    /**
     * Built by the first homeRow call and reused by talk and later homeRow calls, so within one
     * test every home row and every next(mMain, ...) refers to the same activity.
     */
    private MainActivity mMain;

    @Before
    public void freshProcess() {
        // Borrows GifJobsTest's per-test setup so both classes start from the same app state. A
        // throwaway instance is created only because that setup is an instance method.
        new GifJobsTest().freshProcess();
    }

    /** A row of the home tab's 热门 (page 0) or 最新 (page 1) list. */
    private View homeRow(int page, int position) {
        // The activity is created on first use only. The idle that follows runs the posted list
        // loading, so rows exist before row reads them.
        if (mMain == null) {
            mMain = Robolectric.setupActivity(MainActivity.class);
            idle();
        }
        // Page 0 or 1 is read as the ViewPager's child index, and the list inside each page
        // carries the id home_recycler though it is cast to a ListView.
        return row((ListView) ((ViewPager) mMain.findViewById(R.id.home_viewpager)).getChildAt(page).findViewById(R.id.home_recycler), position);
    }

    /** Opens the comments screen of gaoxiao-01 (third in 最新) from its home row. */
    private TalkActivity talk() {
        // The talk button of this row starts TalkActivity, and next returns that screen as started
        // from mMain, which the other tests then treat as the comments screen.
        click(homeRow(1, 2), R.id.video_talk);
        return next(mMain, TalkActivity.class);
    }

    private static int icon(View button) {
        // Index 0 of the compound drawables is the left one. Its source resource id is how the
        // tests tell the liked icon from the normal icon.
        return shadowOf(((TextView) button).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void likes_eachTapAsksTheServer_soAnotherScreensLikeIsUndone() {
        // Trace with a row showing 7: the tap makes it liked, the comments header then shows 8 and
        // the liked icon, and a tap in the header shows the normal icon and 7 again.
        login("13800000000");
        View row = homeRow(1, 2);
        View like = row.findViewById(R.id.video_like);
        int count = Integer.parseInt(text(row, R.id.video_like));
        click(row, R.id.video_like);
        assertEquals(R.mipmap.video_like, icon(like));
        click(row, R.id.video_talk);
        TalkActivity talk = next(mMain, TalkActivity.class);
        View header = talk.findViewById(R.id.talk_video_like);
        assertEquals(R.mipmap.video_like, icon(header));
        assertEquals("" + (count + 1), ((TextView) header).getText());
        // click searches from a root view for the id, so the header's root view is passed rather
        // than the header itself.
        click(header.getRootView(), R.id.talk_video_like);
        assertEquals(R.mipmap.video_like_normal, icon(header));
        assertEquals("" + count, ((TextView) header).getText());

        // A comment liked here shows liked on the details screen, where the next tap undoes it.
        View commentLike = row((ListView) talk.findViewById(R.id.talk_listview), 0).findViewById(R.id.talk_likecount);
        // The tap is followed by idle so the like's reply is handled before the count is read as
        // 1.
        commentLike.performClick();
        idle();
        assertEquals("1", ((TextView) commentLike).getText());
        // Built from the comments screen's own serialized GIF data, so the details screen lists
        // the same comments and can show the like made there.
        Intent intent = new Intent(app(), DetilsActivity.class).putExtra("data", talk.getIntent().getSerializableExtra("data"));
        DetilsActivity details = Robolectric.buildActivity(DetilsActivity.class, intent).setup().get();
        idle();
        commentLike = row((ListView) details.findViewById(R.id.talk_listview), 0).findViewById(R.id.talk_likecount);
        assertEquals(R.mipmap.talk_islike, icon(commentLike));
        assertEquals("1", ((TextView) commentLike).getText());
        // A second tap on the already-liked comment removes the like: 1 goes back to 0 and the
        // icon returns to talk_like.
        commentLike.performClick();
        idle();
        assertEquals(R.mipmap.talk_like, icon(commentLike));
        assertEquals("0", ((TextView) commentLike).getText());
    }

    @Test
    public void emptyOrBlankComment_isRefused() {
        login("13800000000");
        TalkActivity talk = talk();
        MainActivity main = mMain;
        // The personal tab's grid gives a second route to a comments box; its item at position 1
        // opens DetilsActivity.
        click(main.getWindow().getDecorView(), R.id.rb_personal);
        // The item click passes a null view with position 1 and id 1, which is enough for the
        // grid's listener to start the details screen.
        grid(main, 1).performItemClick(null, 1, 1);
        DetilsActivity details = next(main, DetilsActivity.class);
        for (Activity screen : new Activity[]{talk, details}) {
            // Clearing the toast record per screen makes toasted check only the toast raised by
            // this screen's tap.
            ShadowToast.reset();
            ((EditText) screen.findViewById(R.id.talk_edittext)).setText("   ");
            click(screen.getWindow().getDecorView(), R.id.talk_btn);
            assertTrue(toasted("别闹，你到底想说点啥？"));
            // Both the list header and the talk count stay at 4, and no screen is started: the
            // refusal happens before anything is sent.
            assertEquals("评论  4", text(screen.getWindow().getDecorView(), R.id.talk_count));
            assertEquals("4", text(screen.getWindow().getDecorView(), R.id.talk_video_talk));
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void loggedOut_likeShareDownloadCommentAndCommentLike_openLogin_andLoginCanReturnToTheComments() {
        // No login call here, so each action on the 热门 row opens LoginActivity instead of acting.
        View row = homeRow(0, 0);
        for (int id : new int[]{R.id.video_like, R.id.video_share, R.id.video_download}) {
            click(row, id);
            assertNext(mMain, LoginActivity.class);
        }
        TalkActivity talk = talk();
        // On the comments screen, like, share, download and send all lead to login the same way.
        for (int id : new int[]{R.id.talk_video_like, R.id.talk_video_share, R.id.talk_video_download, R.id.talk_btn}) {
            click(talk.getWindow().getDecorView(), id);
            assertNext(talk, LoginActivity.class);
        }
        View commentLike = row((ListView) talk.findViewById(R.id.talk_listview), 0).findViewById(R.id.talk_likecount);
        commentLike.performClick();
        idle();
        assertNext(talk, LoginActivity.class);
        // The comment's count stays 0, so the refused like changed nothing on screen.
        assertEquals("0", ((TextView) commentLike).getText());

        // The login screen's route 110 (LOGIN2TALK) reopens the comments of the GIF its opener passed.
        Intent intent = new Intent(app(), LoginActivity.class).putExtra("wherefrom", 110)
                .putExtra("data", talk.getIntent().getSerializableExtra("data"));
        // Set up with the route and data extras, then filled in and submitted like a user would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.loginin_edit_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.loginin_edit_password)).setText("123456");
        click(login.getWindow().getDecorView(), R.id.loginin_btn_login);
        // One second of looper time lets the login's posted work finish before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TalkActivity again = next(login, TalkActivity.class);
        // The title and the count of 4 prove the reopened screen shows the same GIF the first
        // comments screen had.
        assertEquals("猫咪一本正经地推杯子", text(again.getWindow().getDecorView(), R.id.talk_video_text));
        assertEquals("评论  4", text(again.getWindow().getDecorView(), R.id.talk_count));
    }

    @Test
    public void pagingEnd_channelSaysNoMoreUntilRefresh_homeKeepsItsRows() {
        // Trace for this channel: 20 rows at first, one scroll to the end loads the last 6 for 26.
        // The next scroll finds nothing and toasts once, and a third scroll toasts nothing. A pull
        // to refresh goes back to 20, and paging works again to 26.
        Intent intent = new Intent(app(), ChannelList.class).putExtra("name", "搞笑");
        ChannelList channel = Robolectric.buildActivity(ChannelList.class, intent).setup().get();
        idle();
        ListView list = channel.findViewById(R.id.channel_list);
        scrollToEnd(list);
        assertEquals(26, rows(list));
        assertFalse(toasted("没有更多数据了"));
        scrollToEnd(list);
        assertTrue(toasted("没有更多数据了"));
        assertEquals(26, rows(list));
        ShadowToast.reset();
        scrollToEnd(list);
        assertEquals(0, ShadowToast.shownToastCount());
        pull(channel.findViewById(R.id.channel_fresh), list);
        assertEquals(20, rows(list));
        scrollToEnd(list);
        assertEquals(26, rows(list));

        // Called only to build mMain, since this test hasn't created it yet.
        homeRow(0, 0);
        list = ((ViewPager) mMain.findViewById(R.id.home_viewpager)).getChildAt(0).findViewById(R.id.home_recycler);
        // Four scrolls to the end grow the 热门 list to 59 rows with no end toast, so the home list
        // keeps paging and keeps its rows.
        for (int i = 0; i < 4; i++) scrollToEnd(list);
        assertEquals(59, rows(list));
        assertFalse(toasted("没有更多数据了"));
    }

    /** The server session ends while the app still counts as logged in: a refused comment says so and frees the send button. */
    @Test
    public void endedSession_refusedCommentToasts_andFreesTheSendButton() {
        login("13800000000");
        TalkActivity talk = talk();
        Intent intent = new Intent(app(), DetilsActivity.class).putExtra("data", talk.getIntent().getSerializableExtra("data"));
        DetilsActivity details = Robolectric.buildActivity(DetilsActivity.class, intent).setup().get();
        idle();
        // Logging out of the backend SDK after both screens are built leaves the screens in their
        // logged-in state while the server side rejects the comment.
        AVUser.logOut();
        for (Activity screen : new Activity[]{talk, details}) {
            View root = screen.getWindow().getDecorView();
            ShadowToast.reset();
            ((EditText) screen.findViewById(R.id.talk_edittext)).setText("还在吗");
            click(root, R.id.talk_btn);
            assertTrue(toasted("评论失败"));
            // Both screens leave the send button clickable after the failure, and the count stays
            // at 4.
            assertTrue(root.findViewById(R.id.talk_btn).isClickable());
            assertEquals("评论  4", text(root, R.id.talk_count));
        }
    }
}
