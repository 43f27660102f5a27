/*
 * An Application subclass that sets up the cloud backend, share platforms and analytics once per
 * process in onCreate. It exposes process-wide statics: the application Context, a main-thread
 * Handler, the running instance and a list of open activities. These stay null until onCreate
 * runs. Activities register through addActivity, and finishActivity closes them all at once.
 */
package com.lorrodex.gif.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.lorrodex.gif.activity.MainActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance = null;
    private static Context mContext;
    private static Handler mMainHandler;
    private static List<Activity> activityList;
    /**
     * Holds the main activity's handler, set and read through the accessors; it stays null until
     * setMyHandler is called.
     */
    private MainActivity.MyHandler mMyHandler = null;

    public MainActivity.MyHandler getMyHandler() {
        return mMyHandler;
    }

    public void setMyHandler(MainActivity.MyHandler myHandler) {
        mMyHandler = myHandler;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Handler getMainHandler() {
        return mMainHandler;
    }


    public static List<Activity> getActivityList() {
        return activityList;
    }


    /**
     * The running Application, assigned in onCreate. Falls back to a new instance only if called
     * before that; such an object is not the running Application and was never given onCreate.
     */
    public static MyApplication instance() {
        if (instance == null)
            instance = new MyApplication();
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // onCreate runs on the main thread, so this Handler binds to the main Looper.
        mMainHandler = new Handler();
        // 初始化参数依次为 this, AppId, AppKey
        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");


        // With production mode off, AVCloud function calls go to the test environment rather than
        // production.
        AVCloud.setProductionMode(false);

        activityList = new ArrayList<>();

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // Uncaught-exception reporting is left to TCAgent, enabled below, rather than
        // MobclickAgent.
        MobclickAgent.setCatchUncaughtExceptions(false);

        // Saves this device's installation record, whose objectId WatchingProtocol sends.
        AVInstallation.getCurrentInstallation().saveInBackground();
        Config.isloadUrl = true;


        TCAgent.LOG_ON = false;
        TCAgent.setReportUncaughtExceptions(true);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //销毁所有Activity方法
    public void finishActivity() {
        // Finishes every registered activity, then empties the list so finished ones are neither
        // held nor finished again.
        for (Activity activity : activityList) {
            if (null != activity) {
                activity.finish();
            }
        }
        activityList.clear();
    }

}
