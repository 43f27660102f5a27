/*
 * Robolectric tests that walk the GIF screens end to end: the home tab's two lists, the find tab
 * and one channel list, the comments screen, the details screens and the photo view. Each test
 * builds an activity, taps its views, follows whatever intent the screen started through next(),
 * and checks rows, counts, toasts, saved files and result codes. The @Before step resets state
 * that outlives a test within one JVM: the static fragment cache, the stored screen width and the
 * download folder. Helpers such as login, like, text, waitFor, idle and app come from the static
 * import of Screens.
 */
package com.lorrodex.gif.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.view.FragmentFactory;
import com.yqritc.scalablevideoview.ScalableVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

import static com.lorrodex.gif.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 to 8: home tab, find tab and channel list, comments, details, photo view. */
@RunWith(RobolectricTestRunner.class)
public class GifJobsTest {

    /**
     * The five share targets, tapped in this order by both share loops; each one gets a fresh
     * popup.
     */
    static final int[] PLATFORMS = {R.id.pop_wechat, R.id.pop_wechatmoment, R.id.pop_weibo, R.id.pop_qzone, R.id.pop_qqfriend};

    /**
     * A fresh process (no tab fragments cached by an earlier test's MainActivity) after the splash
     * (which stores the screen width that sizes the videos), and an empty SD card.
     */
    @Before
    public void freshProcess() {
        // Without this, MainActivity would reuse tab fragments built by an earlier test, along
        // with their loaded lists.
        FragmentFactory.mCacheFragments.clear();
        SpUtils.putInt(app(), Constants.SCREEN_WIDTH, app().getResources().getDisplayMetrics().widthPixels);
        // Downloads need mounted external storage to save into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // listFiles gives null when the folder does not exist yet, which the loop condition
        // covers.
        File[] saved = new File(Constants.SDCARD_DOWNLOAD).listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) saved[i].delete();
    }

    // ---- helpers shared with GifRulesTest ----

    /** Starts the activity that {@code from} started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same tap
        // sees nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Builds the new screen from the very intent the old one started, so its extras arrive;
        // setup() runs it up to resumed and visible.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static void assertNext(Activity from, Class<?> cls) {
        // Only checks the class, consuming the intent without starting the screen.
        assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static void click(View root, int id) {
        // The local click takes a view root, so it also works on popup content and list rows.
        root.findViewById(id).performClick();
        idle();
    }

    /** A plain toast with this text, or one of MyToast's own (its toast_text). */
    static boolean toasted(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Custom toasts carry a view with toast_text; for plain toasts that lookup finds
            // nothing and the ShadowToast check below decides.
            View view = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
            if (view != null && text.equals(((TextView) view).getText().toString())) return true;
        }
        return ShadowToast.showedToast(text);
    }

    static int rows(ListView list) {
        // getCount includes footer rows such as a loading footer, which are not data rows.
        return list.getCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to its end as a finger would, which asks for the next page. */
    static void scrollToEnd(ListView list) {
        // Eighty scrolls of one list height each go well past a single page, so the scroll
        // listener sees the end and requests the next page.
        for (int i = 0; i < 80; i++) list.scrollListBy(list.getHeight());
        idle();
    }

    /** Scrolls to the top, then pulls the list down and lets go. */
    static void pull(View frame, ListView list) {
        // Scrolls back to the top first, because a pull only starts refreshing from there.
        for (int i = 0; i < 80; i++) list.scrollListBy(-list.getHeight());
        long t = SystemClock.uptimeMillis();
        // Finger goes down at y 20, moves to 40, then to 200, and lifts at 200, 20 ms apart: a
        // 180-pixel drag sent to the refresh frame, not the list.
        float[] ys = {20, 40, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
        idle();
    }

    /** Brings the row at this position into view (one layout pass) and returns its view. */
    static View row(ListView list, int position) {
        // setSelection alone does not create row views; the forced measure and layout of the root
        // below does.
        list.setSelection(position);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // Child views are indexed from the first visible row: position 2 with first visible 2 is
        // child 0.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The grid on a page of the profile's 收藏的动图 / 评论的动图 pager. */
    static GridView grid(Activity screen, int page) {
        // Page 0 is the liked grid and page 1 the commented grid, as used below.
        return ((ViewPager) screen.findViewById(R.id.info_viewpager)).getChildAt(page).findViewById(R.id.info_gridview);
    }

    static PopupWindow popup() {
        // The most recent popup the app showed, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Confirms the report dialog that the popup's 举报 opened. */
    static void confirmReport() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        idle();
        assertTrue(toasted("举报成功"));
    }

    /** Shares to each platform through a fresh popup (each success closes it), then reports. */
    static void shareEverywhereAndReport(View shareButton) {
        for (int id : PLATFORMS) {
            // Clears earlier toasts so toasted checks this share's toast alone.
            ShadowToast.reset();
            shareButton.performClick();
            PopupWindow popup = popup();
            assertTrue(popup.isShowing());
            click(popup.getContentView(), id);
            assertTrue(toasted("分享成功"));
            // A successful share closes its popup, so the next platform needs a new one.
            assertFalse(popup.isShowing());
        }
        // One more popup is opened for the report, which also closes it before the dialog shows.
        shareButton.performClick();
        click(popup().getContentView(), R.id.pop_report);
        assertFalse(popup().isShowing());
        confirmReport();
    }

    /** Taps download, waits for the background copy and its callback, checks that one more file was saved. */
    static void download(View button) throws InterruptedException {
        File dir = new File(Constants.SDCARD_DOWNLOAD);
        // A folder that does not exist yet counts as zero files.
        int before = dir.exists() ? dir.listFiles().length : 0;
        ShadowToast.reset();
        button.performClick();
        // The copy runs off the main thread, so this polls for the success toast instead of just
        // idling.
        waitFor(() -> toasted("保存成功"));
        File[] files = dir.listFiles();
        // Exactly one new file per tap, and every file in the folder must be a non-empty .gif.
        assertEquals(before + 1, files.length);
        for (File file : files) assertTrue(file.getName().endsWith(".gif") && file.length() > 0);
    }

    /** Opens the 发现 tab and returns the 搞笑 cell once its name, icon and watcher count are bound. */
    static View gaoxiaoCell(MainActivity main) throws InterruptedException {
        click(main.getWindow().getDecorView(), R.id.rb_find);
        // Adapter position 2 is the 搞笑 channel.
        View cell = ((RecyclerView) main.findViewById(R.id.find_recycler)).findViewHolderForAdapterPosition(2).itemView;
        // Name, count and icon arrive separately; index 1 of getCompoundDrawables is the top
        // drawable, which holds the channel icon.
        waitFor(() -> !text(cell, R.id.find_channel).isEmpty() && !text(cell, R.id.find_watchcount).isEmpty()
                && ((TextView) cell.findViewById(R.id.find_channel)).getCompoundDrawables()[1] != null);
        return cell;
    }

    /** A like raises the count by one; the next tap unlikes and brings it back. */
    static void assertLikeToggles(View button) {
        // Reads the count from the button's own text, since the like button shows its number.
        int likes = Integer.parseInt(((TextView) button).getText().toString());
        button.performClick();
        idle();
        assertEquals(likes + 1, Integer.parseInt(((TextView) button).getText().toString()));
        button.performClick();
        idle();
        assertEquals(likes, Integer.parseInt(((TextView) button).getText().toString()));
    }

    /** Types a comment and sends it; it shows first in the list and the counts rise by one. */
    static void assertPosts(Activity screen, String comment, int before) {
        View root = screen.getWindow().getDecorView();
        ((EditText) screen.findViewById(R.id.talk_edittext)).setText(comment);
        click(root, R.id.talk_btn);
        assertTrue(toasted("评论成功"));
        // Two spaces separate the label from the number; before 4 gives "评论  5" here and "5" on
        // the talk button.
        assertEquals("评论  " + (before + 1), text(root, R.id.talk_count));
        assertEquals("" + (before + 1), text(root, R.id.talk_video_talk));
        ListView list = screen.findViewById(R.id.talk_listview);
        // The comment list is sized to fit every row: its height must equal the y45 dimension
        // times the row count, truncated to int.
        assertEquals((int) (screen.getResources().getDimension(R.dimen.y45) * list.getCount()), list.getLayoutParams().height);
        View first = row(list, 0);
        assertEquals(comment, text(first, R.id.talk_talkcontent));
        assertEquals("动图小王子:", text(first, R.id.talk_username));
        assertEquals("刚刚", text(first, R.id.talk_time));
    }

    // ---- jobs ----

    @Test
    public void homeTab_listsRefreshLoadMorePlayLikeCommentShareDownloadEach() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        ViewPager pager = main.findViewById(R.id.home_viewpager);
        ListView hot = pager.getChildAt(0).findViewById(R.id.home_recycler);
        ListView newest = pager.getChildAt(1).findViewById(R.id.home_recycler);
        // Each tab starts with one page of 20 rows.
        assertEquals(20, rows(hot));
        assertEquals(20, rows(newest));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.homepager_titles)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The two tabs must list different first items.
        assertNotEquals(text(row(newest, 0), R.id.video_text), text(row(hot, 0), R.id.video_text));
        pager.setCurrentItem(0);
        scrollToEnd(hot);
        // One scroll to the end loads a second page: 20 + 20 = 40.
        assertEquals(40, rows(hot));
        pull(pager.getChildAt(0).findViewById(R.id.recycler_fresh), hot);
        // Pulling to refresh drops back to the first page.
        assertEquals(20, rows(hot));

        View row = row(hot, 0);
        String title = text(row, R.id.video_text);
        click(row, R.id.start_button);
        assertTrue(((ScalableVideoView) row.findViewById(R.id.video_view)).isPlaying());
        // Playing hides the cover image.
        assertEquals(View.GONE, row.findViewById(R.id.video_image).getVisibility());

        click(row, R.id.video_like);
        // Liking while logged out opens the login screen instead of counting.
        assertNext(main, LoginActivity.class);
        login("13800000000");
        int likes = Integer.parseInt(text(row, R.id.video_like));
        click(row, R.id.video_like);
        assertEquals(likes + 1, Integer.parseInt(text(row, R.id.video_like)));
        click(row, R.id.video_like);
        assertEquals(likes, Integer.parseInt(text(row, R.id.video_like)));

        click(row, R.id.video_talk);
        // The comments screen gets the row's item as a serializable HashMap under "data".
        Intent talk = shadowOf(main).getNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals(title, ((HashMap<?, ?>) talk.getSerializableExtra("data")).get("title"));

        shareEverywhereAndReport(row.findViewById(R.id.video_share));
        // Four different GIFs make four files (the seed has three animations, so two of them share one).
        for (int i = 0; i < 4; i++) download(row(hot, i).findViewById(R.id.video_download));
    }

    @Test
    public void findTab_channelsWithCounts_channelListRefreshAndLoadMore_openingCounts() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View gaoxiao = gaoxiaoCell(main);
        // The find tab lists seven channels.
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.find_recycler)).getAdapter().getItemCount());
        assertEquals("搞笑", text(gaoxiao, R.id.find_channel));
        assertTrue(((TextView) gaoxiao.findViewById(R.id.find_channel)).getCompoundDrawables()[1] != null);
        assertEquals("356人正在围观", text(gaoxiao, R.id.find_watchcount));
        assertEquals(View.VISIBLE, gaoxiao.findViewById(R.id.find_updata).getVisibility());
        // The badge shows 15 before this channel is opened.
        assertEquals("15", text(gaoxiao, R.id.find_updata));

        gaoxiao.performClick();
        ChannelList channel = next(main, ChannelList.class);
        assertEquals("搞笑", text(channel.getWindow().getDecorView(), R.id.channel_title));
        // Opening the channel counts one more viewer: 356 on the cell becomes 357 here.
        assertEquals("357在观看", text(channel.getWindow().getDecorView(), R.id.channel_watchcount));
        ListView list = channel.findViewById(R.id.channel_list);
        assertEquals(20, rows(list));
        scrollToEnd(list);
        // The second page adds only six rows: 20 + 6 = 26.
        assertEquals(26, rows(list));
        pull(channel.findViewById(R.id.channel_fresh), list);
        assertEquals(20, rows(list));

        // The next load of the tab counts the opening: no badge, one more viewer.
        FragmentFactory.mCacheFragments.clear();
        gaoxiao = gaoxiaoCell(Robolectric.setupActivity(MainActivity.class));
        assertEquals("357人正在围观", text(gaoxiao, R.id.find_watchcount));
        assertEquals(View.GONE, gaoxiao.findViewById(R.id.find_updata).getVisibility());
    }

    @Test
    public void commentsScreen_gifCommentsCommentLikes_postAfterLogin_likeShareReportDownload() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        // Pager page 1 holds the newest list.
        ListView newest = ((ViewPager) main.findViewById(R.id.home_viewpager)).getChildAt(1).findViewById(R.id.home_recycler);
        View row = row(newest, 2);
        assertEquals("猫咪一本正经地推杯子", text(row, R.id.video_text));
        click(row, R.id.video_talk);
        TalkActivity talk = next(main, TalkActivity.class);
        View root = talk.getWindow().getDecorView();
        assertEquals("猫咪一本正经地推杯子", text(root, R.id.talk_video_text));
        // The GIF starts with four comments.
        assertEquals("评论  4", text(root, R.id.talk_count));
        ListView comments = talk.findViewById(R.id.talk_listview);
        View first = row(comments, 0);
        assertEquals("这只猫是故意的吧哈哈哈", text(first, R.id.talk_talkcontent));
        assertEquals("吃瓜群众:", text(first, R.id.talk_username));
        assertEquals("5分钟前", text(first, R.id.talk_time));
        assertEquals("0", text(first, R.id.talk_likecount));
        assertEquals("杯子：我做错了什么", text(row(comments, 1), R.id.talk_talkcontent));

        // Sending while logged out opens the login screen; after logging in there, the text is sent.
        ((EditText) talk.findViewById(R.id.talk_edittext)).setText("笑死我了");
        click(root, R.id.talk_btn);
        LoginActivity login = next(talk, LoginActivity.class);
        ((EditText) login.findViewById(R.id.loginin_edit_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.loginin_edit_password)).setText("123456");
        click(login.getWindow().getDecorView(), R.id.loginin_btn_login);
        // Lets two seconds of main-looper time pass so the login screen's delayed finish can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(login.isFinishing());
        // Starts from the four comments counted above, so after posting the count must read five.
        assertPosts(talk, "笑死我了", 4);

        // Likes on a single comment toggle too, here the second comment's.
        assertLikeToggles(row(comments, 1).findViewById(R.id.talk_likecount));
        assertLikeToggles(talk.findViewById(R.id.talk_video_like));
        shareEverywhereAndReport(talk.findViewById(R.id.talk_video_share));
        download(talk.findViewById(R.id.talk_video_download));
    }

    @Test
    public void details_fromProfileGrid_welfareDetails_fromAlbum() throws Exception {
        // Logs in before MainActivity exists, so the profile tab opens with logged-in grids.
        login("13800000000");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.rb_personal);
        GridView commented = grid(main, 1);
        // Two GIFs have comments from this user; the second one opens its details.
        assertEquals(2, commented.getCount());
        commented.performItemClick(commented.getChildAt(1), 1, 1);
        DetilsActivity details = next(main, DetilsActivity.class);
        View root = details.getWindow().getDecorView();
        assertEquals("猫咪一本正经地推杯子", text(root, R.id.talk_video_text));
        assertEquals("评论  4", text(root, R.id.talk_count));
        assertLikeToggles(details.findViewById(R.id.talk_video_like));
        // A like followed by an unlike leaves the details screen with result code 998.
        assertEquals(998, shadowOf(details).getResultCode());
        assertPosts(details, "再看一遍", 4);
        shareEverywhereAndReport(details.findViewById(R.id.talk_video_share));
        download(details.findViewById(R.id.talk_video_download));

        // Today's album opens once today's task (three likes) is done, as the welfare tab opens it.
        for (String id : new String[]{"sport-01", "sport-02", "sport-03"}) like(id);
        Intent album = new Intent(app(), FuliShowActivity.class).putExtra("id", "day-0")
                .putExtra("title", "每日福利").putExtra("date", "").putExtra("param", "albumGifs");
        FuliShowActivity show = Robolectric.buildActivity(FuliShowActivity.class, album).setup().get();
        idle();
        click(row((ListView) show.findViewById(R.id.fulishow_list), 0), R.id.video_talk);
        FuliDetilsActivity fuli = next(show, FuliDetilsActivity.class);
        root = fuli.getWindow().getDecorView();
        assertEquals("夏日海滩 · 第1弹", text(root, R.id.talk_video_text));
        // The album GIF starts with no comments, so posting makes it one.
        assertEquals("评论  0", text(root, R.id.talk_count));
        assertLikeToggles(fuli.findViewById(R.id.talk_video_like));
        assertEquals(998, shadowOf(fuli).getResultCode());
        assertPosts(fuli, "福利真好", 0);

        // The album pager opens the same GIF's comments.
        Intent pager = new Intent(app(), FuliViewActivity.class).putExtra("id", "day-0").putExtra("title", "夏日海滩");
        FuliViewActivity view = Robolectric.buildActivity(FuliViewActivity.class, pager).setup().get();
        idle();
        click(view.getWindow().getDecorView(), R.id.fuliview_talk);
        TalkActivity talk = next(view, TalkActivity.class);
        assertEquals("夏日海滩 · 第1弹", text(talk.getWindow().getDecorView(), R.id.talk_video_text));
        // The comment posted above shows up from the album pager's comments screen: one.
        assertEquals("评论  1", text(talk.getWindow().getDecorView(), R.id.talk_count));
    }

    @Test
    public void photoView_fromProfileLikedGrid() throws Exception {
        login("13800000000");
        like("pet-01");
        // Advances the clock a second between the two likes so they are not made at the same
        // moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        like("gaoxiao-01");
        UserInfoNormalActivity profile = Robolectric.setupActivity(UserInfoNormalActivity.class);
        idle();
        GridView liked = grid(profile, 0);
        // Both likes show in the liked grid; the first one opens the photo view.
        assertEquals(2, liked.getCount());
        liked.performItemClick(liked.getChildAt(0), 0, 0);
        PhotoViewActivity photo = next(profile, PhotoViewActivity.class);
        View root = photo.getWindow().getDecorView();
        assertEquals("猫咪一本正经地推杯子", text(root, R.id.photo_bubble));
        assertTrue(((ScalableVideoView) photo.findViewById(R.id.fragment_gif)).isPlaying());
        // The comment count button shows the same four comments as the comments screen.
        assertEquals("4", text(root, R.id.fragment_talk));
        int likes = Integer.parseInt(text(root, R.id.fragment_favorites));
        int shares = Integer.parseInt(text(root, R.id.fragment_share));

        // Each share counts on the server; the screen counts up from the count it was opened with.
        for (int id : PLATFORMS) {
            ShadowToast.reset();
            click(root, R.id.fragment_share);
            click(popup().getContentView(), id);
            assertTrue(toasted("分享成功"));
            // Each share shows one more than the opening count, not a running total.
            assertEquals("" + (shares + 1), text(root, R.id.fragment_share));
        }
        click(root, R.id.fragment_share);
        click(popup().getContentView(), R.id.pop_report);
        confirmReport();
        download(photo.findViewById(R.id.photo_download));

        click(root, R.id.fragment_talk);
        TalkActivity talk = next(photo, TalkActivity.class);
        assertEquals("猫咪一本正经地推杯子", text(talk.getWindow().getDecorView(), R.id.talk_video_text));
        assertEquals("评论  4", text(talk.getWindow().getDecorView(), R.id.talk_count));

        // It came liked: a tap unlikes, the next likes again, a third unlikes; back reports the removal.
        for (int delta : new int[]{-1, 0, -1}) {
            click(root, R.id.fragment_favorites);
            assertEquals("" + (likes + delta), text(root, R.id.fragment_favorites));
        }
        // Back is sent through onKeyDown, where the screen sets its result before finishing.
        photo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(photo.isFinishing());
        assertEquals(255, shadowOf(photo).getResultCode());
        // The result carries the grid position of the unliked GIF: 0, the one opened.
        assertEquals(0, shadowOf(photo).getResultIntent().getIntExtra("position", -1));
        // Hands the result to the profile as Robolectric would on return, so it drops that GIF.
        shadowOf(profile).receiveResult(photo.getIntent(), 255, shadowOf(photo).getResultIntent());
        idle();
        // Two liked GIFs minus the one unliked leaves one.
        assertEquals(1, grid(profile, 0).getCount());
    }
}
