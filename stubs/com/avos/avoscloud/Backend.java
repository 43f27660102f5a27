// Stand-in for the app's LeanCloud backend server, in-process: users, files, channels, GIFs,
// comments, likes, reports, shares, daily/weekly albums, sign-ins, feedback, app versions.
// Seeded once from seed/seed.json (media from seed/, copied into the files dir and handed out
// as file:// URLs), kept as JSON in <filesDir>/avoscloud/state.json, reloaded on every
// AVOSCloud.initialize(context). Each cloud function answers from that state, in the shapes the
// app's protocol classes read.
package com.avos.avoscloud;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Plays the server side of every SDK call in this package from one shared, lock-guarded State. The
 * SDK classes call into it, and run() dispatches cloud functions by name. Each change rewrites the
 * whole state file before the answer is posted. Unlike the LeanCloud service, nothing leaves the
 * device, and the work runs on the caller's thread instead of going over the network.
 */
final class Backend {
    static final String TAG = "AVOSCloud";
    private static final String SEED = "com/avos/avoscloud/seed/";
    private static final long MINUTE = 60_000L, DAY = 86_400_000L;
    private static final long SMS_WINDOW = 30 * MINUTE, SMS_VALID = 10 * MINUTE;
    private static final int SMS_PER_WINDOW = 2;
    private static final String[] RATIOS = {"0.5625", "0.75", "1", "1.25"};
    private static final String[] WEEK = {"mon", "tues", "wed", "thur", "fri", "sat", "sun"};
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static File root;
    private static State state;
    private static AVUser current;

    // ---- persisted state -------------------------------------------------------------------

    static class State {
        int seq;
        String currentUser, installation, dailyTask, weeklyTask;
        /** platforms that hide the all-albums button; channels hidden on Android */
        List<String> welfareButtonHidden = new ArrayList<>(), androidHiddenChannels = new ArrayList<>();
        List<Channel> channels = new ArrayList<>();
        List<Gif> gifs = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<FileRec> files = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Album> albums = new ArrayList<>();
        List<Version> versions = new ArrayList<>();
        /** user -> target, at time: GIF likes, comment likes, reports, shares, sign-ins, completed albums, watching. */
        List<Act> likes = new ArrayList<>(), commentLikes = new ArrayList<>(), reports = new ArrayList<>(),
                shares = new ArrayList<>(), signs = new ArrayList<>(), completions = new ArrayList<>(),
                watching = new ArrayList<>();
        List<Feedback> feedback = new ArrayList<>();
        Map<String, Sms> sms = new HashMap<>();
    }

    static class Channel { String name, code; int watching; }

    static class Gif {
        String id, title, channel, thumb, anim, ratio;
        int favourCount, commentCount, shareCount;
        long time;
        boolean fuli;
    }

    static class User { String id, username, password, phone, nickname, gender, avatar, auth; long birthday; }

    static class FileRec { String id, name, path, url; }

    static class Comment { String id, gif, user, content; long time; }

    static class Album { String id, title, title2, cover; boolean weekly; long date, endDate; List<String> gifs = new ArrayList<>(); }

    static class Version { String version, apk, text; } // apk: an http URL, as DownloadManager takes no file://

    static class Act {
        String user, target;
        long time;

        Act(String user, String target, long time) { this.user = user; this.target = target; this.time = time; }
    }

    static class Feedback { String user, content, contact; long time; }

    static class Sms { String code; long sent; List<Long> requests = new ArrayList<>(); }

    /** seed/seed.json */
    static class Seed {
        List<SeedChannel> channels;
        List<SeedUser> users;
        List<SeedComment> comments;
        List<Album> daily, weekly;
        List<Version> versions;
        String dailyTask, weeklyTask;
        List<String> welfareButtonHidden, androidHiddenChannels;
    }

    static class SeedChannel { String name, code; int watching; List<String> gifs; }

    static class SeedUser { String phone, password, nickname, gender, birthday, avatar; }

    static class SeedComment { String gif, content; int user, minutesAgo; }

    // ---- life cycle, threading -------------------------------------------------------------

    static synchronized void init(Context context) {
        root = new File(context.getFilesDir(), "avoscloud");
        root.mkdirs();
        state = null;
        File file = new File(root, "state.json");
        if (file.isFile()) {
            try {
                state = GSON.fromJson(new String(read(new FileInputStream(file)), StandardCharsets.UTF_8), State.class);
            } catch (Exception e) {
                Log.w(TAG, "state unreadable, seeding again", e);
            }
        }
        if (state == null) {
            state = seed();
            save();
        }
        User me = find(state.users, state.currentUser);
        current = me == null ? null : toAVUser(me);
        AVInstallation.reset();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    interface Action { void run() throws AVException; }

    static AVException attempt(Action action) {
        try {
            action.run();
            return null;
        } catch (AVException e) {
            return e;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> void call(String name, Map<?, ?> params, final FunctionCallback<T> callback) {
        Object result = null;
        AVException error = null;
        try {
            result = run(name, params == null ? new HashMap<>() : params);
        } catch (AVException e) {
            error = e;
        }
        final Object r = result;
        final AVException e = error;
        if (callback != null) post(() -> callback.done((T) r, e));
    }

    private static void ready() {
        if (state == null) throw new IllegalStateException("AVOSCloud.initialize(context, ...) was not called");
    }

    // ---- cloud functions ---------------------------------------------------------------------

    private static synchronized Object run(String fn, Map<?, ?> p) throws AVException {
        ready();
        User me = find(state.users, state.currentUser);
        if (me != null && complete(me)) save();
        switch (fn == null ? "" : fn) {
            case "gifs": return gifs(str(p, "name"), p.get("ignores"), num(p, "limit", 20), num(p, "skip", 0));
            case "channels": return channels();
            case "discovery": return discovery();
            case "watchingCount": return watchingCount(str(p, "name"));
            case "watching":
                state.watching.add(new Act(str(p, "insId"), str(p, "name"), now()));
                return save("ok");
            case "androidChannel": return state.androidHiddenChannels.contains(str(p, "name"));
            case "updateCount": return newCount(str(p, "name"), p.get("timestamp") instanceof Number ? ((Number) p.get("timestamp")).longValue() : now() - DAY);
            case "comments": return comments(gif(str(p, "duowanId")));
            case "comment": return comment(login(me), gif(str(p, "duowanId")), str(p, "content"));
            case "whetherFavoured": return me != null && findAct(state.likes, me.id, gif(str(p, "duowanId")).id) != null;
            case "favour": return favour(login(me), gif(str(p, "duowanId")));
            case "unfavour": return unfavour(login(me), gif(str(p, "duowanId")));
            case "favourdGifs": return favouredGifs(login(me));
            case "commentedGifs": return commentedGifs(login(me));
            case "share": {
                Gif g = gif(str(p, "duowanId"));
                g.shareCount++;
                state.shares.add(new Act(me == null ? null : me.id, g.id, now()));
                return save("share success");
            }
            case "inform":
                state.reports.add(new Act(me == null ? null : me.id, gif(str(p, "duowanId")).id, now()));
                return save("inform success");
            case "whetherFavouredComment": return me != null && findAct(state.commentLikes, me.id, comment(str(p, "commentId")).id) != null;
            case "favourCommentCount": return count(state.commentLikes, comment(str(p, "commentId")).id);
            case "favourComment": return favourComment(login(me), comment(str(p, "commentId")));
            case "unfavourComment": {
                Act like = findAct(state.commentLikes, login(me).id, comment(str(p, "commentId")).id);
                if (like == null) throw new AVException(101, "还没有赞过这条评论");
                state.commentLikes.remove(like);
                return save("unfavour success");
            }
            case "welfare": return welfare(me);
            case "welfareButtonHidden": return state.welfareButtonHidden.contains(str(p, "name"));
            case "albums": return albumList(me, false);
            case "weeklyAlbum": return albumList(me, true);
            case "albumAccess": return albumAccess(me, album(str(p, "albumId")));
            case "albumGifs": return albumGifs(me, str(p, "albumId"), false);
            case "weeklyAlbumGifs": return albumGifs(me, str(p, "albumId"), true);
            case "albumUpdated": return albumUpdated(p.get("lastQueryDate") instanceof Number ? ((Number) p.get("lastQueryDate")).longValue() : 0);
            case "todayTask": return todayTask(login(me));
            case "weeklySign": return weeklySign(login(me));
            case "sign": return sign(login(me));
            case "checkNewVersion": return checkNewVersion(str(p, "version"));
            case "feedback": return feedback(me, str(p, "content"), str(p, "contact"));
            case "editUserInfo": return editUserInfo(login(me), p);
            default: throw new AVException(141, "没有这个云函数: '" + fn + "'");
        }
    }

    private static ArrayList<HashMap<String, Object>> gifs(String name, Object ignores, int limit, int skip) {
        Set<String> ignored = new HashSet<>();
        if (ignores instanceof Object[]) ignores = Arrays.asList((Object[]) ignores);
        if (ignores instanceof Collection) for (Object o : (Collection<?>) ignores) ignored.add(String.valueOf(o));
        boolean hot = "热门".equals(name), all = hot || "最新".equals(name);
        List<Gif> list = new ArrayList<>();
        for (Gif g : state.gifs) {
            if (!g.fuli && !ignored.contains(g.id) && (all || g.channel.equals(name))) list.add(g);
        }
        Comparator<Gif> newest = (a, b) -> Long.compare(b.time, a.time);
        list.sort(hot ? ((Comparator<Gif>) (a, b) -> b.favourCount - a.favourCount).thenComparing(newest) : newest);
        ArrayList<HashMap<String, Object>> out = new ArrayList<>();
        for (int i = Math.max(0, skip); i < list.size() && out.size() < limit; i++) out.add(item(list.get(i)));
        return out;
    }

    private static ArrayList<HashMap<String, Object>> channels() {
        ArrayList<HashMap<String, Object>> out = new ArrayList<>();
        for (Channel c : state.channels) {
            HashMap<String, Object> m = new HashMap<>();
            m.put("objectId", c.code);
            m.put("name", c.name);
            m.put("url3x", media("icon_" + c.code + ".png"));
            out.add(m);
        }
        return out;
    }

    private static ArrayList<HashMap<String, String>> discovery() {
        ArrayList<HashMap<String, String>> out = new ArrayList<>();
        for (Channel c : state.channels) {
            HashMap<String, String> m = new HashMap<>();
            m.put("name", c.name);
            m.put("url3x", media("icon_" + c.code + ".png"));
            m.put("watching", String.valueOf(watchingCount(c.name)));
            m.put("newCount", String.valueOf(newCount(c.name, now() - DAY)));
            out.add(m);
        }
        return out;
    }

    private static Integer watchingCount(String name) {
        Set<String> viewers = new HashSet<>();
        for (Act a : state.watching) if (a.target != null && a.target.equals(name)) viewers.add(a.user);
        for (Channel c : state.channels) if (c.name.equals(name)) return c.watching + viewers.size();
        return viewers.size();
    }

    private static Integer newCount(String channel, long since) {
        int n = 0;
        for (Gif g : state.gifs) if (!g.fuli && g.channel.equals(channel) && g.time > since) n++;
        return n;
    }

    private static ArrayList<HashMap<String, Object>> comments(Gif gif) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : state.comments) if (c.gif.equals(gif.id)) list.add(c);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        ArrayList<HashMap<String, Object>> out = new ArrayList<>();
        for (Comment c : list) out.add(commentItem(c, toAVUser(find(state.users, c.user))));
        return out;
    }

    private static HashMap<String, Object> comment(User me, Gif gif, String content) throws AVException {
        if (content == null || content.trim().isEmpty()) throw new AVException(142, "评论内容不能为空");
        Comment c = new Comment();
        c.id = "c" + (++state.seq);
        c.gif = gif.id;
        c.user = me.id;
        c.content = content.trim();
        c.time = now();
        state.comments.add(c);
        gif.commentCount++;
        save();
        return commentItem(c, current);
    }

    private static HashMap<String, Object> commentItem(Comment c, AVUser author) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("objectId", c.id);
        m.put("duowanId", c.gif);
        m.put("content", c.content);
        m.put("timestamp", c.time);
        m.put("user", author);
        return m;
    }

    private static String favour(User me, Gif gif) throws AVException {
        if (findAct(state.likes, me.id, gif.id) != null) throw new AVException(137, "已经赞过了");
        state.likes.add(new Act(me.id, gif.id, now()));
        gif.favourCount++;
        complete(me);
        return save("favour success");
    }

    private static String unfavour(User me, Gif gif) throws AVException {
        Act like = findAct(state.likes, me.id, gif.id);
        if (like == null) throw new AVException(101, "还没有赞过");
        state.likes.remove(like);
        gif.favourCount = Math.max(0, gif.favourCount - 1);
        return save("unfavour success");
    }

    private static String favourComment(User me, Comment c) throws AVException {
        if (findAct(state.commentLikes, me.id, c.id) != null) throw new AVException(137, "已经赞过这条评论");
        state.commentLikes.add(new Act(me.id, c.id, now()));
        return save("favour success");
    }

    private static ArrayList<HashMap<String, Object>> favouredGifs(User me) {
        List<Act> mine = new ArrayList<>();
        for (Act a : state.likes) if (a.user.equals(me.id)) mine.add(a);
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        ArrayList<HashMap<String, Object>> out = new ArrayList<>();
        for (Act a : mine) out.add(item(find(state.gifs, a.target)));
        return out;
    }

    private static ArrayList<HashMap<String, Object>> commentedGifs(User me) {
        List<Comment> mine = new ArrayList<>();
        for (Comment c : state.comments) if (c.user.equals(me.id)) mine.add(c);
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        Set<String> seen = new HashSet<>();
        ArrayList<HashMap<String, Object>> out = new ArrayList<>();
        for (Comment c : mine) if (seen.add(c.gif)) out.add(item(find(state.gifs, c.gif)));
        return out;
    }

    private static HashMap<String, Object> item(Gif g) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("id", g.id);
        m.put("title", g.title);
        m.put("channel", g.channel);
        m.put("thumbnail", media(g.thumb));
        m.put("gifUrl", media(g.anim));
        m.put("url1m", media(g.anim));
        m.put("mp4", media("clip.mp4"));
        m.put("imageRatio", g.ratio.contains(".") ? new BigDecimal(g.ratio) : (Object) Integer.valueOf(g.ratio));
        m.put("favourCount", g.favourCount);
        m.put("commentCount", g.commentCount);
        m.put("shareCount", g.shareCount);
        m.put("fuli", g.fuli);
        m.put("timestamp", g.time);
        return m;
    }

    // ---- welfare: daily task = 3 likes today, weekly task = 3 sign-ins this week --------------

    /** The album on show: the newest one already begun. */
    private static Album currentAlbum(boolean weekly) {
        Album best = null;
        for (Album a : state.albums) {
            if (a.weekly == weekly && a.date <= now() && (best == null || a.date > best.date)) best = a;
        }
        return best;
    }

    private static boolean completed(User me, Album a) {
        return me != null && a != null && findAct(state.completions, me.id, a.id) != null;
    }

    private static int likesToday(User me) {
        int n = 0;
        long today = startOfDay(now());
        for (Act a : state.likes) if (a.user.equals(me.id) && a.time >= today) n++;
        return n;
    }

    private static int signsThisWeek(User me) {
        int n = 0;
        long week = startOfWeek(now());
        for (Act a : state.signs) if (a.user.equals(me.id) && a.time >= week) n++;
        return n;
    }

    private static int progress(User me, boolean weekly) {
        if (me == null) return 0;
        if (completed(me, currentAlbum(weekly))) return 3;
        return Math.min(3, weekly ? signsThisWeek(me) : likesToday(me));
    }

    /** Marks the albums on show as unlocked once their task is done (unlocks stay); true if any was. */
    private static boolean complete(User me) {
        boolean changed = false;
        for (boolean weekly : new boolean[]{false, true}) {
            Album a = currentAlbum(weekly);
            if (a != null && !completed(me, a) && (weekly ? signsThisWeek(me) : likesToday(me)) >= 3) {
                changed = state.completions.add(new Act(me.id, a.id, now()));
            }
        }
        return changed;
    }

    private static HashMap<String, Object> albumRow(User me, Album a) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("id", a.id);
        m.put("title", a.title);
        m.put("title2", a.title2);
        m.put("url", media(a.cover));
        m.put("date", a.date);
        if (a.weekly) {
            m.put("startDate", a.date);
            m.put("endDate", a.endDate);
        }
        m.put("taskName", a.weekly ? state.weeklyTask : state.dailyTask);
        m.put("expired", a != currentAlbum(a.weekly));
        m.put("completed", completed(me, a));
        return m;
    }

    private static HashMap<String, Object> welfare(User me) throws AVException {
        HashMap<String, Object> out = new HashMap<>();
        for (boolean weekly : new boolean[]{false, true}) {
            Album a = currentAlbum(weekly);
            if (a == null) throw new AVException(101, "没有福利专辑");
            HashMap<String, Object> m = albumRow(me, a);
            m.put("progress", progress(me, weekly));
            out.put(weekly ? "weeklyWelfare" : "dailyWelfare", m);
        }
        return out;
    }

    private static ArrayList<HashMap<String, Object>> albumList(User me, boolean weekly) {
        ArrayList<HashMap<String, Object>> out = new ArrayList<>();
        List<Album> list = new ArrayList<>();
        for (Album a : state.albums) if (a.weekly == weekly && a.date <= now()) list.add(a);
        list.sort((a, b) -> Long.compare(b.date, a.date));
        for (Album a : list) out.add(albumRow(me, a));
        return out;
    }

    private static HashMap<String, Object> albumAccess(User me, Album a) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("access", completed(me, a));
        m.put("progress", a == currentAlbum(a.weekly) ? progress(me, a.weekly) : completed(me, a) ? 3 : 0);
        return m;
    }

    private static ArrayList<HashMap<String, Object>> albumGifs(User me, String albumId, boolean weekly) throws AVException {
        Album a = album(albumId);
        if (a.weekly != weekly) throw new AVException(101, "没有这个专辑: " + albumId);
        if (!completed(login(me), a)) throw new AVException(403, "完成任务后才能查看这个专辑");
        ArrayList<HashMap<String, Object>> out = new ArrayList<>();
        for (String id : a.gifs) out.add(item(find(state.gifs, id)));
        return out;
    }

    private static Boolean albumUpdated(long since) {
        for (Album a : state.albums) if (a.date > since && a.date <= now()) return true;
        return false;
    }

    private static HashMap<String, Object> todayTask(User me) {
        HashMap<String, Object> m = new HashMap<>();
        int progress = progress(me, false);
        m.put("name", state.dailyTask);
        m.put("progress", progress);
        m.put("completed", progress >= 3);
        return m;
    }

    private static HashMap<String, Object> weeklySign(User me) {
        HashMap<String, Object> m = new HashMap<>();
        long week = startOfWeek(now());
        for (int i = 0; i < 7; i++) m.put(WEEK[i], signed(me, addDays(week, i)));
        m.put("todaySign", signed(me, startOfDay(now())));
        m.put("todayWelfare", progress(me, false) >= 3);
        return m;
    }

    private static boolean signed(User me, long day) {
        for (Act a : state.signs) if (a.user.equals(me.id) && startOfDay(a.time) == day) return true;
        return false;
    }

    /** status 1 = signed now, 0 = already signed today. */
    private static HashMap<String, Object> sign(User me) {
        HashMap<String, Object> m = new HashMap<>();
        boolean already = signed(me, startOfDay(now()));
        if (!already) {
            state.signs.add(new Act(me.id, null, now()));
            complete(me);
            save();
        }
        m.put("status", already ? 0 : 1);
        m.put("progress", progress(me, true));
        return m;
    }

    private static HashMap<String, Object> checkNewVersion(String version) {
        Version latest = null;
        for (Version v : state.versions) if (latest == null || compare(v.version, latest.version) > 0) latest = v;
        HashMap<String, Object> m = new HashMap<>();
        boolean hasNew = latest != null && (version == null || compare(latest.version, version) > 0);
        m.put("hasNew", hasNew);
        if (hasNew) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("version", latest.version);
            info.put("text", latest.text);
            info.put("url", latest.apk);
            m.put("info", info);
        }
        return m;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? parse(x[i]) : 0) - (i < y.length ? parse(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String feedback(User me, String content, String contact) throws AVException {
        if (content == null || content.trim().isEmpty()) throw new AVException(142, "反馈内容不能为空");
        Feedback f = new Feedback();
        f.user = me == null ? null : me.id;
        f.content = content.trim();
        f.contact = contact;
        f.time = now();
        state.feedback.add(f);
        return save("ok");
    }

    /** nickname, gender, birthday (Date), avatarId (a saved AVFile); null values leave a field as it is. */
    private static String editUserInfo(User me, Map<?, ?> p) throws AVException {
        String avatarId = str(p, "avatarId");
        if (avatarId != null && find(state.files, avatarId) == null) throw new AVException(101, "没有这个文件: " + avatarId);
        String nickname = str(p, "nickname");
        if (nickname != null && !nickname.trim().isEmpty()) me.nickname = nickname.trim();
        if (str(p, "gender") != null) me.gender = str(p, "gender");
        Object birthday = p.get("birthday");
        if (birthday instanceof Date) me.birthday = ((Date) birthday).getTime();
        if (birthday instanceof Number) me.birthday = ((Number) birthday).longValue();
        if (avatarId != null) me.avatar = avatarId;
        if (current != null && me.id.equals(current.objectId)) fill(current, me);
        return save("ok");
    }

    // ---- accounts, files, installation ---------------------------------------------------------

    static synchronized AVUser currentUser() {
        return current;
    }

    static synchronized void logOut() {
        ready();
        current = null;
        state.currentUser = null;
        save();
    }

    private static AVUser logInAs(User u) {
        state.currentUser = u.id;
        current = toAVUser(u);
        save();
        return current;
    }

    static synchronized AVUser logIn(String username, String password) throws AVException {
        ready();
        User u = null;
        for (User x : state.users) {
            if (username != null && (username.equals(x.username) || username.equals(x.phone))) u = x;
        }
        if (u == null) throw new AVException(211, "Could not find user");
        if (u.password == null || !u.password.equals(password)) throw new AVException(210, "The username and password mismatch.");
        return logInAs(u);
    }

    static synchronized AVUser logInWithAuth(String platform, String uid) throws AVException {
        ready();
        if (platform == null || uid == null || uid.isEmpty()) throw new AVException(142, "authData 不完整");
        String key = platform + ":" + uid;
        for (User x : state.users) if (key.equals(x.auth)) return logInAs(x);
        User u = newUser(platform + "_" + uid, null, null, "新用户");
        u.auth = key;
        return logInAs(u);
    }

    static synchronized void signUp(AVUser user) throws AVException {
        ready();
        String username = (String) user.get("username"), phone = (String) user.get("mobilePhoneNumber");
        if (username == null || username.isEmpty()) throw new AVException(200, "Username is missing or empty");
        if (user.password == null || user.password.isEmpty()) throw new AVException(201, "Password is missing or empty");
        for (User x : state.users) {
            if (phone != null && (phone.equals(x.phone) || phone.equals(x.username))) throw new AVException(214, "Mobile phone number has already been taken.");
            if (username.equals(x.username)) throw new AVException(202, "Username has already been taken.");
        }
        String nick = phone != null && phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "新用户";
        User u = newUser(username, user.password, phone, nick);
        state.currentUser = u.id;
        fill(user, u);
        current = user;
        save();
    }

    private static User newUser(String username, String password, String phone, String nickname) {
        User u = new User();
        u.id = "u" + (++state.seq);
        u.username = username;
        u.password = password;
        u.phone = phone;
        u.nickname = nickname;
        u.gender = "男";
        u.birthday = day("1995-01-01");
        u.avatar = "avatar-default";
        state.users.add(u);
        return u;
    }

    /** Saves a user's nickname, gender, birthday and avatar; only the logged-in user may. */
    static synchronized void saveUser(AVUser user) throws AVException {
        ready();
        User u = find(state.users, user.objectId);
        if (u == null || !u.id.equals(state.currentUser)) throw new AVException(206, "请先登录");
        if (user.get("nickname") instanceof String) u.nickname = (String) user.get("nickname");
        if (user.get("gender") instanceof String) u.gender = (String) user.get("gender");
        if (user.get("birthday") instanceof Date) u.birthday = ((Date) user.get("birthday")).getTime();
        if (user.get("avatar") instanceof AVFile) {
            AVFile f = (AVFile) user.get("avatar");
            if (f.objectId == null) saveFile(f);
            u.avatar = f.objectId;
        }
        if (user != current && current != null && u.id.equals(current.objectId)) fill(current, u);
        save();
    }

    static synchronized void saveFile(AVFile f) throws AVException {
        ready();
        FileRec r = new FileRec();
        r.id = "f" + (++state.seq);
        r.name = f.name;
        if (f.localPath != null) {
            r.path = "files/" + r.id + "-" + new File(f.localPath).getName();
            File to = new File(root, r.path);
            to.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(f.localPath); OutputStream out = new FileOutputStream(to)) {
                out.write(read(in));
            } catch (IOException e) {
                throw new AVException(1, "文件保存失败: " + e.getMessage());
            }
        } else if (f.url != null) {
            r.url = f.url;
        } else {
            throw new AVException(142, "文件没有内容");
        }
        state.files.add(r);
        f.objectId = r.id;
        f.url = url(r);
        save();
    }

    static synchronized void saveInstallation() {
        ready();
        if (state.installation == null) {
            state.installation = "i" + Long.toHexString(RANDOM.nextLong());
            save();
        }
    }

    static synchronized String installationId() {
        ready();
        return state.installation;
    }

    // ---- SMS: 6 random digits per phone, logged (no phone here), 2 requests per 30 minutes ----

    static synchronized void requestSms(String phone, boolean reset) throws AVException {
        ready();
        if (phone == null || !phone.matches("1\\d{10}")) throw new AVException(127, "无效的手机号码");
        if (reset && userByPhone(phone) == null) throw new AVException(213, "这个手机号码没有注册");
        Sms sms = state.sms.get(phone);
        if (sms == null) state.sms.put(phone, sms = new Sms());
        long now = now();
        sms.requests.removeIf(t -> now - t > SMS_WINDOW);
        if (sms.requests.size() >= SMS_PER_WINDOW) throw new AVException(601, "发送短信过于频繁");
        sms.requests.add(now);
        sms.code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
        sms.sent = now;
        Log.i(TAG, "SMS code for " + phone + ": " + sms.code);
        save();
    }

    private static boolean codeFits(Sms sms, String code) {
        return sms != null && sms.code != null && sms.code.equals(code) && now() - sms.sent <= SMS_VALID;
    }

    static synchronized void verifySms(String code, String phone) throws AVException {
        ready();
        if (!codeFits(state.sms.get(phone), code)) throw new AVException(603, "Invalid SMS code.");
    }

    static synchronized void resetPassword(String code, String password) throws AVException {
        ready();
        for (Map.Entry<String, Sms> e : state.sms.entrySet()) {
            User u = userByPhone(e.getKey());
            if (u != null && codeFits(e.getValue(), code)) {
                if (password == null || password.isEmpty()) throw new AVException(201, "Password is missing or empty");
                u.password = password;
                e.getValue().code = null;
                save();
                return;
            }
        }
        throw new AVException(603, "Invalid SMS code.");
    }

    private static User userByPhone(String phone) {
        for (User x : state.users) if (phone.equals(x.phone)) return x;
        return null;
    }

    // ---- records -> SDK objects ------------------------------------------------------------------

    static AVUser toAVUser(User u) {
        if (u == null) return null;
        AVUser a = new AVUser();
        fill(a, u);
        return a;
    }

    private static void fill(AVUser a, User u) {
        a.objectId = u.id;
        a.data.put("username", u.username);
        a.data.put("mobilePhoneNumber", u.phone);
        a.data.put("nickname", u.nickname);
        a.data.put("gender", u.gender);
        a.data.put("birthday", new Date(u.birthday));
        FileRec f = find(state.files, u.avatar);
        if (f != null) {
            AVFile file = new AVFile(f.name, url(f), null);
            file.objectId = f.id;
            a.data.put("avatar", file);
        }
    }

    private static User login(User me) throws AVException {
        if (me == null) throw new AVException(206, "请先登录");
        return me;
    }

    private static Gif gif(String id) throws AVException {
        Gif g = find(state.gifs, id);
        if (g == null) throw new AVException(101, "没有这个动图: " + id);
        return g;
    }

    private static Comment comment(String id) throws AVException {
        Comment c = find(state.comments, id);
        if (c == null) throw new AVException(101, "没有这条评论: " + id);
        return c;
    }

    private static Album album(String id) throws AVException {
        Album a = find(state.albums, id);
        if (a == null) throw new AVException(101, "没有这个专辑: " + id);
        return a;
    }

    /** By id, in any of the record lists. */
    private static <T> T find(List<T> list, String id) {
        if (id == null) return null;
        for (T t : list) {
            String tid = t instanceof Gif ? ((Gif) t).id : t instanceof User ? ((User) t).id : t instanceof FileRec ? ((FileRec) t).id
                    : t instanceof Comment ? ((Comment) t).id : ((Album) t).id;
            if (id.equals(tid)) return t;
        }
        return null;
    }

    private static Act findAct(List<Act> list, String user, String target) {
        for (Act a : list) if (a.user != null && a.user.equals(user) && target.equals(a.target)) return a;
        return null;
    }

    private static Integer count(List<Act> list, String target) {
        int n = 0;
        for (Act a : list) if (target.equals(a.target)) n++;
        return n;
    }

    // ---- media, storage, time ----------------------------------------------------------------

    /** A seed medium, copied from the classpath into the files dir on first use, as a file:// URL. */
    private static String media(String name) {
        return fileUrl("media/" + name);
    }

    private static String url(FileRec r) {
        return r.path != null ? fileUrl(r.path) : r.url;
    }

    private static String fileUrl(String path) {
        File f = new File(root, path);
        if (!f.exists() && path.startsWith("media/")) copy(path.substring(6), f);
        return Uri.fromFile(f).toString();
    }

    private static void copy(String medium, File f) {
        f.getParentFile().mkdirs();
        try (InputStream in = resource(medium); OutputStream out = new FileOutputStream(f)) {
            out.write(read(in));
        } catch (IOException e) {
            Log.e(TAG, "cannot copy seed medium " + medium, e);
        }
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = Backend.class.getClassLoader().getResourceAsStream(SEED + name);
        if (in == null) throw new IOException("missing on the classpath: " + SEED + name);
        return in;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    private static void save() {
        File tmp = new File(root, "state.json.tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "cannot save the backend state", e);
            return;
        }
        if (!tmp.renameTo(new File(root, "state.json"))) Log.e(TAG, "cannot replace state.json");
    }

    private static <T> T save(T answer) {
        save();
        return answer;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Monday 00:00 of t's week. */
    private static long startOfWeek(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(t));
        return addDays(c.getTimeInMillis(), -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
    }

    private static long addDays(long t, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    private static long day(String yyyyMMdd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(yyyyMMdd).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String str(Map<?, ?> p, String key) {
        Object v = p.get(key);
        return v == null ? null : v.toString();
    }

    private static int num(Map<?, ?> p, String key, int fallback) {
        Object v = p.get(key);
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }

    // ---- seeding (once per files dir) --------------------------------------------------------

    private static State seed() {
        Seed seed;
        try {
            seed = GSON.fromJson(new String(read(resource("seed.json")), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the backend seed", e);
        }
        State s = state = new State();
        long now = now();
        s.dailyTask = seed.dailyTask;
        s.weeklyTask = seed.weeklyTask;
        s.welfareButtonHidden = seed.welfareButtonHidden;
        s.androidHiddenChannels = seed.androidHiddenChannels;
        s.versions.addAll(seed.versions);
        addFile("avatar-default", "avatar_default.png");
        for (int i = 0; i < seed.users.size(); i++) {
            SeedUser su = seed.users.get(i);
            User u = newUser(su.phone, su.password, su.phone, su.nickname);
            u.gender = su.gender;
            u.birthday = day(su.birthday);
            u.avatar = "avatar-" + (i + 1);
            addFile(u.avatar, su.avatar);
        }
        int n = 0;
        for (int ci = 0; ci < seed.channels.size(); ci++) {
            SeedChannel sc = seed.channels.get(ci);
            Channel c = new Channel();
            c.name = sc.name;
            c.code = sc.code;
            c.watching = sc.watching;
            s.channels.add(c);
            for (int j = 0; j < sc.gifs.size(); j++) {
                addGif(String.format(Locale.US, "%s-%02d", sc.code, j + 1), sc.gifs.get(j), sc.name,
                        now - (j * 97L + ci * 23L + 5) * MINUTE, false, n++);
            }
        }
        long today = startOfDay(now), week = startOfWeek(now);
        int k = 0;
        for (boolean weekly : new boolean[]{false, true}) {
            List<Album> list = weekly ? seed.weekly : seed.daily;
            for (int i = 0; i < list.size(); i++, k++) {
                Album a = list.get(i);
                a.weekly = weekly;
                a.date = weekly ? addDays(week, -7 * i) : addDays(today, -i);
                a.endDate = weekly ? addDays(a.date, 7) - 1 : addDays(a.date, 1) - 1;
                a.cover = "cover_" + (k % 4) + ".png";
                a.gifs = new ArrayList<>();
                for (int j = 1; j <= 3; j++) {
                    a.gifs.add(addGif(a.id + "-" + j, a.title + " · 第" + j + "弹", "福利", a.date + j * MINUTE, true, n++).id);
                }
                s.albums.add(a);
            }
        }
        for (SeedComment sc : seed.comments) {
            Comment c = new Comment();
            c.id = "c" + (++s.seq);
            c.gif = sc.gif;
            c.user = s.users.get(sc.user).id;
            c.content = sc.content;
            c.time = now - sc.minutesAgo * MINUTE;
            s.comments.add(c);
            find(s.gifs, sc.gif).commentCount++;
        }
        return s;
    }

    private static void addFile(String id, String medium) {
        FileRec f = new FileRec();
        f.id = id;
        f.name = medium;
        f.path = "media/" + medium;
        state.files.add(f);
    }

    private static Gif addGif(String id, String title, String channel, long time, boolean fuli, int n) {
        Gif g = new Gif();
        g.id = id;
        g.title = title;
        g.channel = channel;
        g.time = time;
        g.fuli = fuli;
        g.thumb = "thumb_" + (n % 4) + ".png";
        // Each GIF gets its own copy of a seed animation, so no two GIFs share a URL.
        g.anim = id + ".gif";
        copy("anim_" + (n % 3) + ".gif", new File(root, "media/" + g.anim));
        g.ratio = RATIOS[n % RATIOS.length];
        g.favourCount = (n * 7919 + 13) % 480 + 2;
        g.shareCount = (n * 31) % 45;
        state.gifs.add(g);
        return g;
    }
}
