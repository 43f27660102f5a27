/*
 * Drives the app's protocol classes and the AVUser and AVOSCloud calls against the backend under
 * Robolectric, with no screens. Each helper starts one asynchronous request, idles the main looper
 * so the callback runs, and returns what the callback stored in a one-slot array or a list. The
 * tests check channel paging and order, like toggles, comments and their likes, SMS sign-up
 * errors, login kept across re-initialisation, and the daily welfare unlock. Tests that need a
 * user log in first, because the protocols act for AVUser's current user.
 */
package com.lorrodex.gif.protocol;

import static com.lorrodex.gif.Screens.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SignUpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The backend stand-in (com.avos.avoscloud), driven through the app's protocol classes and AVUser calls. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Test
    public void channelPagesByTwenty_andHotDiffersFromNewest() {
        // With a page size of 20, the channel 搞笑 yields 20 GIFs, then 6 from skip 20, then none
        // from skip 26, so it holds 26.
        ArrayList<HashMap<String, Object>> first = page("搞笑", 0), second = page("搞笑", 20), end = page("搞笑", 26);
        assertEquals(20, first.size());
        assertEquals(6, second.size());
        assertEquals(0, end.size());
        // Set.add returns false for an id it already holds, so the loop fails if the second page
        // repeats any id from the first.
        Set<Object> ids = new HashSet<>();
        for (HashMap<String, Object> g : first) ids.add(g.get("id"));
        for (HashMap<String, Object> g : second) assertTrue(ids.add(g.get("id")));
        ArrayList<HashMap<String, Object>> hot = page("热门", 0);
        // The hot channel must run in non-increasing favourCount order, and its first GIF must
        // differ from the newest channel's first.
        for (int i = 1; i < hot.size(); i++) {
            assertTrue((Integer) hot.get(i - 1).get("favourCount") >= (Integer) hot.get(i).get("favourCount"));
        }
        assertNotEquals(hot.get(0).get("id"), page("最新", 0).get(0).get("id"));
    }

    @Test
    public void likeOnce_secondLikeFails_thenUnlike() {
        assertNotNull(login("13800000000", "123456", null));
        assertFalse(isFavoured("gaoxiao-03"));
        // The first like reports success; a second like reports cancel and leaves the GIF liked,
        // as the next check shows.
        assertEquals("success", favour("gaoxiao-03"));
        assertTrue(isFavoured("gaoxiao-03"));
        assertEquals("cancel", favour("gaoxiao-03"));
        final boolean[] unliked = {false};
        // Unliking is a separate protocol; its callback runs only during idle.
        new UnFavourGifProtocol().requestNet("gaoxiao-03", new UnFavourGifProtocol.NetCallBack() {
            @Override public void done() { unliked[0] = true; }
        });
        idle();
        assertTrue(unliked[0]);
        assertFalse(isFavoured("gaoxiao-03"));
    }

    @Test
    public void commentIsReadBackNewestFirst() {
        login("13800000000", "123456", null);
        final List<HashMap<String, Object>> got = new ArrayList<>();
        new CommentProtocol().requestNet("太好笑了", "gaoxiao-01", new CommentProtocol.CommentCallBack() {
            @Override public void done(HashMap<String, Object> comment) { got.add(comment); }
            @Override public void fail() { }
        });
        idle();
        // The comment map carries the posting user, whose nickname is that of account 13800000000.
        assertEquals("动图小王子", ((AVUser) got.get(0).get("user")).get("nickname"));
        ArrayList<HashMap<String, Object>> comments = comments("gaoxiao-01");
        // The list holds five comments, with the new one first: same content, same objectId, and a
        // timestamp no older than the next.
        assertEquals(5, comments.size());
        assertEquals("太好笑了", comments.get(0).get("content"));
        assertEquals(got.get(0).get("objectId"), comments.get(0).get("objectId"));
        assertTrue((Long) comments.get(0).get("timestamp") >= (Long) comments.get(1).get("timestamp"));
    }

    @Test
    public void commentLikeToggles() {
        login("13800000001", "123456", null);
        // Uses the first comment of pet-01, which starts with no likes.
        final String id = (String) comments("pet-01").get(0).get("objectId");
        assertEquals(0, commentLikes(id));
        // A second like on a comment calls cancel, and the count stays at 1.
        assertEquals("done", favourComment(id));
        assertEquals("cancel", favourComment(id));
        assertEquals(1, commentLikes(id));
        // Starts at null, so if the callback never runs, assertTrue fails on unboxing.
        final Boolean[] liked = {null};
        new IsFavouredCommentProtocol().requestNet(id, new IsFavouredCommentProtocol.NetCallBack() {
            @Override public void done(Boolean loved) { liked[0] = loved; }
        });
        // Both requests are queued before one idle; the check must report true and the unlike must
        // leave 0 likes.
        new UnfavourCommentProtocol().requestNet(id, new UnfavourCommentProtocol.NetCallBack() {
            @Override public void done() { }
        });
        idle();
        assertTrue(liked[0]);
        assertEquals(0, commentLikes(id));
    }

    @Test
    public void registerWithLoggedCode_wrongCode_takenPhone_tooManyCodes() {
        // A null result means the code request raised no error.
        assertNull(requestCode("13912345678"));
        String code = smsCode("13912345678");
        // Picks a code that differs from the logged one: 111111 if the real code is 000000,
        // otherwise 000000. It expects error 603.
        assertEquals(603, verify(code.equals("000000") ? "111111" : "000000", "13912345678").getCode());
        assertNull(verify(code, "13912345678"));
        // A successful sign-up makes the new user the current user.
        assertNull(signUp("13912345678"));
        assertEquals("13912345678", AVUser.getCurrentUser().get("username"));

        assertNull(requestCode("13800000000"));
        assertNull(verify(smsCode("13800000000"), "13800000000"));
        // Signing up an existing phone gives 214, even after a valid code.
        assertEquals(214, signUp("13800000000").getCode());

        // This is the second code request for this phone in the test and succeeds; the third gets
        // 601.
        assertNull(requestCode("13800000000"));
        assertEquals(601, requestCode("13800000000").getCode());
    }

    @Test
    public void login_rightWrongPasswordUnknownUser_keptAcrossRestart() {
        // One error slot is reused across the logins; each callback overwrites it.
        AVException[] error = new AVException[1];
        // A wrong password gives 210 and an unknown phone gives 211, each with a null user.
        assertNull(login("13800000000", "654321", error));
        assertEquals(210, error[0].getCode());
        assertNull(login("13700000000", "123456", error));
        assertEquals(211, error[0].getCode());
        AVUser user = login("13800000000", "123456", error);
        assertEquals("动图小王子", user.get("nickname"));
        // Initialising again acts as a restart; the logged-in user survives it, and after logOut
        // no user does.
        AVOSCloud.initialize(RuntimeEnvironment.getApplication(), "id", "key");
        assertEquals(user.getObjectId(), AVUser.getCurrentUser().getObjectId());
        AVUser.logOut();
        AVOSCloud.initialize(RuntimeEnvironment.getApplication(), "id", "key");
        assertNull(AVUser.getCurrentUser());
    }

    @Test
    public void welfareUnlocksAfterThreeLikesToday_albumRefusedBefore() {
        // This account starts at progress 0, and day-0 is refused until the third like.
        login("13800000002", "123456", null);
        assertNull(albumGifs("day-0"));
        assertEquals(0, dailyProgress());
        favour("sport-01");
        favour("sport-02");
        assertEquals(2, dailyProgress());
        assertNull(albumGifs("day-0"));
        favour("sport-03");
        assertEquals(3, dailyProgress());
        final List<HashMap<String, Object>> task = new ArrayList<>();
        new TodayTaskProtocol().requestNet(new TodayTaskProtocol.NetCallBack() {
            @Override public void done(HashMap<String, Object> t) { task.add(t); }
        });
        idle();
        // After three likes, today's task reports completed and day-0 returns 3 GIFs marked fuli.
        assertTrue((Boolean) task.get(0).get("completed"));
        ArrayList<HashMap<String, Object>> gifs = albumGifs("day-0");
        assertEquals(3, gifs.size());
        assertTrue((Boolean) gifs.get(0).get("fuli"));
        // day-1 stays refused even after the task is done.
        assertNull(albumGifs("day-1"));
    }

    // ---- helpers ----

    private static void idle() {
        // Runs every task queued on the main looper, so each helper can read its callback's result
        // right after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ArrayList<HashMap<String, Object>> page(String channel, int skip) {
        final List<ArrayList<HashMap<String, Object>>> got = new ArrayList<>();
        // Passes an empty String array, a limit of 20 and the skip; get(0) throws if the callback
        // never ran.
        new GifProtocols().requestNet(channel, new String[0], 20, skip, new GifProtocols.GifNetCallBack() {
            @Override public void done(ArrayList<HashMap<String, Object>> list) { got.add(list); }
        });
        idle();
        return got.get(0);
    }

    private static ArrayList<HashMap<String, Object>> comments(String gifId) {
        final List<ArrayList<HashMap<String, Object>>> got = new ArrayList<>();
        new TalkProtocol().requestTalk(gifId, new TalkProtocol.TalkNetCallBack() {
            @Override public void done(ArrayList<HashMap<String, Object>> list) { got.add(list); }
        });
        idle();
        return got.get(0);
    }

    /**
     * The error array is optional; passing null drops the AVException.
     */
    private static AVUser login(String phone, String password, final AVException[] error) {
        final AVUser[] user = {null};
        AVUser.logInInBackground(phone, password, new LogInCallback<AVUser>() {
            @Override public void done(AVUser u, AVException e) {
                user[0] = u;
                if (error != null) error[0] = e;
            }
        });
        idle();
        return user[0];
    }

    private static boolean isFavoured(String id) {
        // Returns false when the callback never runs, the same as not liked.
        final boolean[] got = {false};
        new IsFavourProtocol().requestNet(id, new IsFavourProtocol.NetCallBack() {
            @Override public void done(boolean loved) { got[0] = loved; }
        });
        idle();
        return got[0];
    }

    private static String favour(String id) {
        // Stays null if neither success nor cancel is called.
        final String[] got = {null};
        new FavourGifProtocol().requestNet(id, new FavourGifProtocol.NetCallBack() {
            @Override public void success() { got[0] = "success"; }
            @Override public void cancel() { got[0] = "cancel"; }
        });
        idle();
        return got[0];
    }

    private static String favourComment(String id) {
        final String[] got = {null};
        new FavourCommentProtocol().requestNet(id, new FavourCommentProtocol.NetCallBack() {
            @Override public void done() { got[0] = "done"; }
            @Override public void cancel() { got[0] = "cancel"; }
        });
        idle();
        return got[0];
    }

    private static int commentLikes(String id) {
        // Returns -1 when no count arrives.
        final int[] got = {-1};
        new FavourCommentCountProtocol().requestNet(id, new FavourCommentCountProtocol.NetCallBack() {
            @Override public void done(Integer count) { got[0] = count; }
        });
        idle();
        return got[0];
    }

    /** The daily album's progress as the welfare tab reads it. */
    private static int dailyProgress() {
        final List<Map<String, Object>> got = new ArrayList<>();
        new WelfareProtocol().requestNet(new WelfareProtocol.NetCallBack() {
            @Override public void success(Map<String, Object> welfare) { got.add(welfare); }
        });
        idle();
        // Reads progress from the raw dailyWelfare map and unboxes it to int.
        return (int) ((HashMap) got.get(0).get("dailyWelfare")).get("progress");
    }

    /** Null when the album's GIFs are refused (the protocol then calls nothing). */
    private static ArrayList<HashMap<String, Object>> albumGifs(String albumId) {
        final List<ArrayList<HashMap<String, Object>>> got = new ArrayList<>();
        new CollectionDetilProtocol().requestNet(albumId, "albumGifs", new CollectionDetilProtocol.NetCallBack() {
            @Override public void success(ArrayList<HashMap<String, Object>> list) { got.add(list); }
        });
        idle();
        return got.isEmpty() ? null : got.get(0);
    }

    private static AVException requestCode(String phone) {
        final AVException[] got = {null};
        AVOSCloud.requestSMSCodeInBackground(phone, new RequestMobileCodeCallback() {
            @Override public void done(AVException e) { got[0] = e; }
        });
        idle();
        return got[0];
    }

    private static AVException verify(String code, String phone) {
        final AVException[] got = {null};
        AVOSCloud.verifySMSCodeInBackground(code, phone, new AVMobilePhoneVerifyCallback() {
            @Override public void done(AVException e) { got[0] = e; }
        });
        idle();
        return got[0];
    }

    /**
     * Uses a fixed password and the phone as both username and mobile number.
     */
    private static AVException signUp(String phone) {
        final AVException[] got = {null};
        AVUser user = new AVUser();
        user.setPassword("pass1234");
        user.setUsername(phone);
        user.setMobilePhoneNumber(phone);
        user.signUpInBackground(new SignUpCallback() {
            @Override public void done(AVException e) { got[0] = e; }
        });
        idle();
        return got[0];
    }
}
