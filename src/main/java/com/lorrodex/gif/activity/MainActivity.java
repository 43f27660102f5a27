/*
 * Hosts four tab pages in a pager, chosen by a bottom radio group whose selection also recolours
 * the top bar, sets the title and toggles the home logo and feedback label. On creation it wires
 * the pager and tabs, registers a message handler with the application object, clicks the home tab
 * to show page 0, and picks a cache directory on external or internal storage. Each resume with a
 * stored logged-in flag requests the day's task and shows a dialog for it; stopping saves the
 * current title, and Back must be pressed twice within two seconds to close.
 */
package com.lorrodex.gif.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodex.gif.R;
import com.lorrodex.gif.adapter.MenuListAdapter;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.TodayTaskProtocol;
import com.lorrodex.gif.utils.FileUtils;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.lorrodex.gif.view.FragmentFactory;
import com.lorrodex.gif.view.LazyViewPager;
import com.lorrodex.gif.view.MainTaskDialog;
import com.lorrodex.gif.view.MyToast;
import com.lorrodex.gif.view.NoScollViewpager;
import com.lorrodex.gif.view.SharePopupwindow;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.victor.loading.rotate.RotateLoading;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener{
    private RadioGroup mRadioGroup;
    private NoScollViewpager mNoScollViewpager;

    private HttpUtils mHttpUtils;
    private TextView mFankui;
    private TextView mMainTitle;
    private ArrayList<HashMap<String,Object>> mDatas;
    private ArrayList<View> mViews = new ArrayList<View>();
    private MyAdapter mAdapter;
    private LazyViewPager mMainViewpager;

    private String mPath;
    private ImageView mDownload;
    private View mRootView;
    private ImageView mMainMenu;
    private int mPosition = -1;
    private String[] mTitles = UIUtils.getStrings(R.array.channel_title);
    private File mFile;
    private MyApplication mMyApplication;
    private MyHandler mMyHandler;
    /**
     * Time of the last Back press that showed the exit toast; starting at 2000 puts the first
     * press well outside the two-second window, so it always shows the toast.
     */
    private long mExitTime = 2000;
    private HashSet<String> mHashSet = new HashSet<String>();
    private boolean mIsWifi = false;

    private FragmentManager mFragmentManager;
    private ImageView mHomelogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private View mMainBar;

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.main_controller);
        mMainTitle = (TextView) findViewById(R.id.main_title);
        mMainLayout = findViewById(R.id.main_mainlayout);
        mMainBar = findViewById(R.id.main_bar);
        mRotateLoading = (RotateLoading) findViewById(R.id.main_rotateloading);
        mFankui = (TextView) findViewById(R.id.main_fankui);
        mHomelogo = (ImageView) findViewById(R.id.home_page_img);

        mFragmentManager = getSupportFragmentManager();
        mNoScollViewpager = (NoScollViewpager) findViewById(R.id.main_content);
        mRadioGroup.setOnCheckedChangeListener(this);
        // With four pages, a limit of 3 keeps every tab's page attached from any position, so
        // switching tabs does not tear down and rebuild fragments.
        mNoScollViewpager.setOffscreenPageLimit(3);
        // The adapter is set before the home tab is clicked below, since that click moves the
        // pager to page 0.
        mNoScollViewpager.setAdapter(new MyAdapter(mFragmentManager));

        mMyApplication = (MyApplication)getApplication();
        mMyHandler = new MyHandler();
        // The application holds this handler so other screens can post messages here, until this
        // screen is destroyed. Message 1 switches back to the home tab; message 2 only shows the
        // toast.
        mMyApplication.setMyHandler(mMyHandler);
        // Clicking the home button checks it in the radio group, which runs onCheckedChanged and
        // so sets the initial page, title, bar colour and logo through the same path as a user
        // tap.
        findViewById(R.id.rb_homepage).performClick();
        initData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The rb_fuli tab gets its own bar colour; every other tab shares the second colour.
        if(checkedId == R.id.rb_fuli){
            mMainBar.setBackgroundColor(Color.parseColor("#D400FF"));
        }else {
            mMainBar.setBackgroundColor(Color.parseColor("#00FEA7"));
        }
        if(checkedId ==R.id.rb_personal){
            mFankui.setVisibility(View.VISIBLE);
        }else {
            mFankui.setVisibility(View.GONE);
        }
        // The logo is hidden for any other tab here and shown again only in the home case below.
        if (checkedId != R.id.rb_homepage) {
            mHomelogo.setVisibility(View.GONE);
        }
        // Each tab maps to a fixed pager index from 0 to 3, switched without a scroll animation,
        // and logs a statistics event tagged with that tab.
        switch (checkedId) {
            case R.id.rb_homepage:
                mMainTitle.setText("");
                mNoScollViewpager.setCurrentItem(0, false);
                mHomelogo.setVisibility(View.VISIBLE);
                TJUtils.statistics("130_底部tab_首页");
                break;
            case R.id.rb_find:
                mMainTitle.setText("发现");
                mNoScollViewpager.setCurrentItem(1, false);
                TJUtils.statistics("130_底部tab_发现");
                break;
            case R.id.rb_fuli:
                mMainTitle.setText("福利专辑");
                mNoScollViewpager.setCurrentItem(2, false);
                TJUtils.statistics("130_底部tab_福利");
                break;
            case R.id.rb_personal:
                mMainTitle.setText("我");
                TJUtils.statistics("130_底部tab_我");
                mNoScollViewpager.setCurrentItem(3, false);
                break;
            default:
                break;
        }
    }


    private void initData() {
        // External cache is used when the SD card is available, otherwise the internal cache path;
        // either directory is created if it does not exist yet.
        if (FileUtils.isSDCardAvailable()){
            mPath = Constants.SDCARD_CACHE;
            mFile = new File(mPath);
            if (!mFile.exists()) {
                mFile.mkdirs();
            }
        }else {
            mPath = Constants.MOBILE_CACHE;
            mFile = new File(mPath);
            if (!mFile.exists()) {
                mFile.mkdirs();
            }
        }
        // The logged-in flag is read once here; onResume reads the same key again on every resume
        // rather than using this field.
        isLogined = SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED, false);
        mDatas = new ArrayList<HashMap<String, Object>>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's handler only while it is still this screen's own, so a handler
        // registered meanwhile by a newer instance is left in place.
        if (mMyApplication.getMyHandler() == mMyHandler) {
            mMyApplication.setMyHandler(null);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtils.i(UIUtils.isNetworkWIFI(this) + "      wifi??");
        // Only a stored logged-in flag triggers the task request, and the check repeats on every
        // resume, so the request is made each time the screen returns to the foreground.
        if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)){
            TodayTaskProtocol todayTaskProtocol = new TodayTaskProtocol();
            todayTaskProtocol.requestNet(true, new TodayTaskProtocol.NetCallBack() {
                @Override
                public void done(HashMap<String, Object> result) {
                    String taskName = "点赞解锁今日福利";
                    // The dialog image is picked by which keyword the task name contains; a name
                    // matching neither keyword shows no dialog.
                    if (taskName.contains("点赞")){
                        MainTaskDialog mainTaskDialog = new MainTaskDialog(MainActivity.this,taskName,R.mipmap.task_like_dialog);
                        MainTaskDialog builder = mainTaskDialog.builder();
                        builder.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissing the dialog, by any means, writes false under the
                                // today-task-done key in shared preferences.
                                SpUtils.putBoolean(UIUtils.getContext(),Constants.TODAY_TASK_DONE,false);
                            }
                        });
                        builder.showDialog();
                    }else if (taskName.contains("分享")){
                        MainTaskDialog mainTaskDialog = new MainTaskDialog(MainActivity.this,taskName,R.mipmap.task_share_dialog);
                        MainTaskDialog builder = mainTaskDialog.builder();
                        builder.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                SpUtils.putBoolean(UIUtils.getContext(),Constants.TODAY_TASK_DONE,false);
                            }
                        });
                        builder.showDialog();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fragments come from FragmentFactory by position; the fixed count of 4 matches the four pager
     * indexes used in onCheckedChanged.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.createFragment(position);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the visible title under the last-channel key; on the home tab the title is set to
        // an empty string, so an empty string is what gets stored.
        SpUtils.putString(UIUtils.getContext(),Constants.LAST_CHANNEL,mMainTitle.getText().toString());
        LogUtils.i("onstop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i("onstart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i("onPause");
        MobclickAgent.onPause(this);
    }

    private boolean popShow = false;
    private SharePopupwindow mSharePopupwindow;
    private int mFavourCount;
    private TextView mWatchCount;
    private int mShareCount;
    private boolean isLogined;
    private float mDownX;
    private RotateLoading mRotateLoading;
    private View mMainLayout;
    private View mGifLayout;
    private View mMainTips;
    private TextView mMain_talk;
    private boolean mFullscreen = false;
    private boolean toastShow = true;
    private ScalableVideoView mScalableVideoView;
    private TextView mMainFavorites;
    private TextView mMainShare;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    private String[] channelNormal = {"动漫", "体育", "搞笑", "游戏", "萌宠", "猎奇", "美女"};
    private String[] channelHide = {"动漫", "体育", "搞笑", "游戏", "萌宠", "猎奇"};
    /**
     * Built in initView on the main thread, so it is bound to that thread's looper and
     * handleMessage may touch views directly; message codes other than 1 and 2 are ignored.
     */
    public final class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // Checking the home button fires onCheckedChanged, which moves the pager to page 0
                // and restores the home title and logo.
                mRadioGroup.check(R.id.rb_homepage);
                MyToast.showProgressToast("完成三次点赞，解锁每日福利");
            }else if(msg.what==2){
                MyToast.showProgressToast("完成三次点赞，解锁每日福利");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press shows the toast and records the time; a second press within 2000 ms
        // finishes. Example: presses at 10,000 and 11,500 ms differ by 1,500, so the second closes
        // the screen, while one at 12,500 ms would show the toast again.
        if(keyCode ==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            if ((System.currentTimeMillis() - mExitTime) > 2000){
                Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the Back press in both branches, so the default handling
            // never closes the screen on its own.
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    private MenuListAdapter mMenuListAdapter;

}
