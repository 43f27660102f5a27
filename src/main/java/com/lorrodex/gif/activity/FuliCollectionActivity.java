/*
 * Shows a swipeable carousel of albums with a task panel below it. requestNet makes one request
 * for the album list and fills mDatas with the records and mViews with one inflated page per
 * album, in the same order; it then fills the panel for album 0 with queryTask and sets the
 * adapter. MyAdapter.instantiateItem calls showView to fill each page with a blurred background,
 * texts and a lock state. onPageSelected calls queryTask again for each newly selected album. Both
 * showView and queryTask branch on the stored login flag: only logged-in users trigger per-album
 * access requests.
 */
package com.lorrodex.gif.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVUser;
import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.FuliAccessProtocol;
import com.lorrodex.gif.protocol.FuliCollectionProtocol;
import com.lorrodex.gif.utils.FastBlur;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.lorrodex.gif.view.ExpiredDialog;
import com.lorrodex.gif.view.UnloginDialog;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.victor.loading.rotate.RotateLoading;
import com.zhuge.analysis.stat.ZhugeSDK;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import tyrantgit.explosionfield.ExplosionField;

public class FuliCollectionActivity extends BaseActivity {

    @Bind(R.id.fuli_menu)
    ImageView mFuliMenu;
    @Bind(R.id.fuli_viewpager)
    ViewPager mFuliViewpager;
    @Bind(R.id.fuli_taskname)
    TextView mFuliTaskname;
    @Bind(R.id.fuli_task_count)
    TextView mFuliTaskCount;
    @Bind(R.id.fuli_taskbtn)
    ImageView mFuliTaskbtn;
    @Bind(R.id.fuli_taskbcg)
    RelativeLayout mFuliTaskbcg;
    @Bind(R.id.fuli_layout)
    RelativeLayout mFuliLayout;
    @Bind(R.id.main_rotateloading)
    RotateLoading mMainRotateloading;
    private MyAdapter mAdapter;
    /**
     * Album records from the "albums" request, read by key (id, url, title, title2, taskName,
     * date, expired); index i is the album shown on page i.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    /**
     * One page view per album, inflated once in requestNet and reused: destroyItem only detaches a
     * page, so page i always gets the same view object back.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Scratch field written by showView callbacks just before formatting a date; it holds
     * whichever page wrote it last.
     */
    private Long mDate;
    private int mCountdown;
    /**
     * Last selected page index; -1 until the first onPageSelected, which treats it as 0.
     */
    private int mPosition = -1;
    /**
     * Access flag and task progress from the latest queryTask reply that was accepted for the
     * current page.
     */
    private Boolean mAccess;
    private Integer mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuli);
        // Must come after setContentView so the @Bind fields resolve; initListener below
        // dereferences them.
        ButterKnife.bind(this);
        // initData only starts an asynchronous request, so the listeners are attached before any
        // album data has arrived.
        initData();
        initListener();
    }

    private void initData() {

        //请求网络，拿到专辑数据
        requestNet();
    }

    /**
     * The content layout stays hidden, with the spinner running, until queryTask reports on the
     * selected album (the first one unless the user has swiped on).
     */
    private void requestNet() {
        //请求网络拿到数据
        mMainRotateloading.start();
        mFuliLayout.setVisibility(View.GONE);
        FuliCollectionProtocol fuliCollectionProtocol = new FuliCollectionProtocol();
        fuliCollectionProtocol.requestNet("albums", new FuliCollectionProtocol.NetCallBack() {
            @Override
            public void success(List<Map<String, Object>> datas) {
                // Appended, not replaced: this callback is expected once per activity, and mViews
                // grows alongside it.
                mDatas.addAll(datas);

                // One page per album, so mViews and mDatas share indexes; MyAdapter and showView
                // rely on that match.
                for (int i = 0; i < datas.size(); i++) {
                    final View item_fuli = View.inflate(UIUtils.getContext(), R.layout.item_fuliviewpager, null);
                    mViews.add(item_fuli);
                }
                //viewpage显示数据
                mFuliViewpager.setPageMargin(20);
                // Keeps up to two pages on each side of the current one attached, so
                // instantiateItem, and with it showView's download and blur, runs for them before
                // the user swipes there.
                mFuliViewpager.setOffscreenPageLimit(2);
                mFuliViewpager.setPageTransformer(true, new ScaleInTransformer());
                //初始化数据
                queryTask(0);
                //初始化显示数据
                mAdapter = new MyAdapter();
                // Setting the adapter is what makes the pager call instantiateItem and hence
                // showView; queryTask(0) above has already started filling the task panel for the
                // first album.
                mFuliViewpager.setAdapter(mAdapter);

            }
        });

    }

    //显示item的view
    private void showView(final View view, final int position) {
        // Child indexes of the page layout are fixed: 0 background image, 1 badge image, 2 lock
        // image, 3 title2 text, 4 title text, 5 date text. Every branch below addresses children
        // by these numbers, so reordering item_fuliviewpager breaks them.
        FuliAccessProtocol fuliAccessProtocol = new FuliAccessProtocol();

        if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {

            // Asks for this album's access by its id; the reply's "access" entry then decides both
            // the unlock animation and the lock state.
            fuliAccessProtocol.requestNet((String) mDatas.get(position).get("id"), new FuliAccessProtocol.NetCallBack() {
                @Override
                public void success(final Map<String, Object> info) {

                    // Picasso's synchronous get() blocks, so the download and blur run on a new
                    // thread and only the finished bitmap goes back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final Boolean access = (Boolean) info.get("access");
                                Bitmap image = Picasso.with(UIUtils.getContext())
                                        .load((String) mDatas.get(position).get("url")).get();
                                final Bitmap blur = blur(image);
                                runOnUiThread(new Runnable() {
                                    // Two independent checks run in this pass: first the
                                    // unlock-animation check, then the expired/access check that
                                    // sets badges and click handlers. Both run at once, so the
                                    // second block's effects land before the delayed unlock
                                    // runnable fires 1000 ms later. If the current user's object
                                    // id differs from the stored "userid", the album's unlock flag
                                    // is reset to false. The animation plays only when the album
                                    // is not expired, access is true, and neither the album id nor
                                    // the user's object id has a stored true flag.
                                    @Override
                                    public void run() {
                                        //设置背景
                                        ((ImageView) ((RelativeLayout) view).getChildAt(0)).setImageDrawable(new BitmapDrawable(getResources(), blur));
                                        //显示背景
                                        //设置加载背景的view可以显示
                                        ((RelativeLayout) view).getChildAt(0).setVisibility(View.VISIBLE);

                                        //判断是否是当前用户
                                        if (!AVUser.getCurrentUser().getObjectId().equals(SpUtils.getString(UIUtils.getContext(), "userid"))) {
                                            //不是则清除存储的value
                                            SpUtils.putBoolean(UIUtils.getContext(), (String) mDatas.get(position).get("id"), false);
                                        }

                                        //没有过期、有权限且尚未解锁过时播放解锁动画
                                        if (!((Boolean) mDatas.get(position).get("expired"))
                                                && access
                                                //缓存
                                                && !SpUtils.getBoolean(UIUtils.getContext(), (String) mDatas.get(position).get("id"), false)
                                                && !SpUtils.getBoolean(UIUtils.getContext(), AVUser.getCurrentUser().getObjectId(), false)) {
                                            //启动动画，显示锁死view
                                            ((RelativeLayout) view).getChildAt(3).setVisibility(View.GONE);
                                            ((RelativeLayout) view).getChildAt(4).setVisibility(View.GONE);
                                            ((RelativeLayout) view).getChildAt(5).setVisibility(View.GONE);
                                            ((RelativeLayout) view).getChildAt(1).setVisibility(View.GONE);

                                            //爆炸动画，切换数据
                                            boom(((RelativeLayout) view).getChildAt(0), ((RelativeLayout) view).getChildAt(2));

                                            //延迟1000显示锁
                                            MyApplication.getMainHandler().postDelayed(new Runnable() {
                                                // Runs on the main handler 1000 ms after the
                                                // explosion. It shows the texts and badge again,
                                                // fills them, loads the unblurred image into child 0
                                                // over the blurred one, and fades the unlock icon
                                                // out.
                                                @Override
                                                public void run() {

                                                    ((RelativeLayout) view).getChildAt(3).setVisibility(View.VISIBLE);
                                                    ((RelativeLayout) view).getChildAt(4).setVisibility(View.VISIBLE);
                                                    ((RelativeLayout) view).getChildAt(5).setVisibility(View.VISIBLE);
                                                    ((RelativeLayout) view).getChildAt(1).setVisibility(View.VISIBLE);

                                                    // Stored in the shared mDate field and formatted
                                                    // right away, so later writes from other pages do
                                                    // not change this text.
                                                    mDate = (Long) mDatas.get(position).get("date");
                                                    ((TextView) ((RelativeLayout) view).getChildAt(5)).setText(longToDate(mDate));
                                                    ((TextView) ((RelativeLayout) view).getChildAt(3)).setText((String) mDatas.get(position).get("title2"));
                                                    ((TextView) ((RelativeLayout) view).getChildAt(4)).setText((String) mDatas.get(position).get("title"));
                                                    //设置图片
                                                    Picasso.with(UIUtils.getContext()).load((String) mDatas.get(position).get("url")).into((ImageView) ((RelativeLayout) view).getChildAt(0));
                                                    //解锁动画
                                                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                                    // 1000 ms fade of the lock icon from fully opaque to
                                                    // transparent.
                                                    alphaAnimation.setDuration(1000);
                                                    ((ImageView) ((RelativeLayout) view).getChildAt(2)).setImageResource(R.mipmap.collection_unlock);
                                                    ((RelativeLayout) view).getChildAt(2).startAnimation(alphaAnimation);
                                                    // Only onAnimationEnd does any work: it hides the
                                                    // lock and records the unlock.
                                                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        // The "userid" written here is the value the
                                                        // current-user check at the top of this callback
                                                        // compares against on later visits.
                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {
                                                            ((RelativeLayout) view).getChildAt(2).setVisibility(View.GONE);
                                                            //设置该用户解锁该专辑
                                                            SpUtils.putBoolean(UIUtils.getContext(), (String) mDatas.get(position).get("id"), true);
                                                            // Flags the user's object id as well as the album
                                                            // id; the unlock check reads both, so once this flag
                                                            // is set the animation is skipped for this user's
                                                            // other albums too.
                                                            SpUtils.putBoolean(UIUtils.getContext(), AVUser.getCurrentUser().getObjectId(), true);
                                                            //解锁当前用户就缓存
                                                            SpUtils.putString(UIUtils.getContext(), "userid", AVUser.getCurrentUser().getObjectId());
                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {

                                                        }
                                                    });
                                                    //恢复view的状态
                                                    viewReset(((RelativeLayout) view).getChildAt(0), ((RelativeLayout) view).getChildAt(2));

                                                }
                                            }, 1000);
                                        } else {
                                            //背景
                                            ((TextView) ((RelativeLayout) view).getChildAt(3)).setText((String) mDatas.get(position).get("title2"));
                                            //标题
                                            ((TextView) ((RelativeLayout) view).getChildAt(4)).setText((String) mDatas.get(position).get("title"));
                                            //时间
                                            mDate = (Long) mDatas.get(position).get("date");
                                            ((TextView) ((RelativeLayout) view).getChildAt(5)).setText(longToDate(mDate));
                                        }

                                        //判断是否过期
                                        if ((Boolean) mDatas.get(position).get("expired")) {
                                            //已经过期
                                            if (access) {
                                                ((TextView) ((RelativeLayout) view).getChildAt(3)).setText((String) mDatas.get(position).get("title2"));
                                                //标题
                                                ((TextView) ((RelativeLayout) view).getChildAt(4)).setText((String) mDatas.get(position).get("title"));
                                                //时间
                                                mDate = (Long) mDatas.get(position).get("date");
                                                ((TextView) ((RelativeLayout) view).getChildAt(5)).setText(longToDate(mDate));

                                                ((RelativeLayout) view).getChildAt(2).setVisibility(View.GONE);
                                                //设置图片
                                                Picasso.with(UIUtils.getContext()).load((String) mDatas.get(position).get("url")).into((ImageView) ((RelativeLayout) view).getChildAt(0));
                                                ((ImageView) ((RelativeLayout) view).getChildAt(1)).setImageResource(0);
                                                // Expired albums with access stay openable: a tap
                                                // opens FuliViewActivity with the album id and
                                                // title.
                                                view.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(UIUtils.getContext(), FuliViewActivity.class);
                                                        intent.putExtra("id", (String) mDatas.get(position).get("id"));
                                                        intent.putExtra("title", (String) mDatas.get(position).get("title"));
                                                        startActivity(intent);
                                                        // Records an analytics event after the viewer has
                                                        // been started.
                                                        TJUtils.statistics("进入专辑");
                                                    }
                                                });
                                            } else {
                                                //没有权限
                                                view.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Expired without access: a tap shows only the
                                                        // expired dialog and opens nothing.
                                                        ExpiredDialog expiredDialog = new ExpiredDialog(FuliCollectionActivity.this);
                                                        ExpiredDialog dialog = expiredDialog.builder();
                                                        dialog.setConfirm();

                                                        dialog.showDialog();
                                                    }
                                                });
                                                ((ImageView) ((RelativeLayout) view).getChildAt(2)).setImageResource(R.mipmap.fuli_expired_lock);
                                                ((ImageView) ((RelativeLayout) view).getChildAt(1)).setImageResource(R.mipmap.fuli_expired);
                                            }

                                        } else if (access) {
                                            //没有过期且有权限
                                            ((ImageView) ((RelativeLayout) view).getChildAt(2)).setImageResource(R.mipmap.collection_unlock);
                                            ((ImageView) ((RelativeLayout) view).getChildAt(1)).setImageResource(R.mipmap.today_collection);
                                            //初始化图片显示
                                            Picasso.with(UIUtils.getContext()).load((String) mDatas.get(position).get("url")).into((ImageView) ((RelativeLayout) view).getChildAt(0));
                                            ((RelativeLayout) view).getChildAt(2).setVisibility(View.GONE);

                                            // Current album with access: the page opens the
                                            // viewer. The else branch below sets only the locked
                                            // images and attaches no click listener, so a tap on
                                            // that page does nothing.
                                            view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    Intent intent = new Intent(UIUtils.getContext(), FuliViewActivity.class);
                                                    intent.putExtra("id", (String) mDatas.get(position).get("id"));
                                                    intent.putExtra("title", (String) mDatas.get(position).get("title"));
                                                    startActivity(intent);
                                                    TJUtils.statistics("进入专辑");
                                                }
                                            });
                                        } else {
                                            ((ImageView) ((RelativeLayout) view).getChildAt(1)).setImageResource(R.mipmap.today_collection);
                                            ((ImageView) ((RelativeLayout) view).getChildAt(2)).setImageResource(R.mipmap.collection_locked);
                                        }

                                    }
                                });
                            } catch (IOException e) {
                                // A failed download leaves the page in the state it was inflated
                                // with; nothing is retried here, but showView runs again the next
                                // time the page is instantiated.
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });


        } else {
            // Logged-out path: no access request is made. The same worker-thread download and blur
            // runs, then only texts and the expired or locked images are set, and no click
            // listener is attached.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap image = Picasso.with(UIUtils.getContext())
                                .load((String) mDatas.get(position).get("url")).get();

                        final Bitmap blur = blur(image);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //设置背景
                                ((ImageView) ((RelativeLayout) view).getChildAt(0)).setImageDrawable(new BitmapDrawable(getResources(), blur));
                                //显示背景
                                ((RelativeLayout) view).getChildAt(0).setVisibility(View.VISIBLE);

                                //标题
                                ((TextView) ((RelativeLayout) view).getChildAt(3)).setText((String) mDatas.get(position).get("title2"));
                                //标题
                                ((TextView) ((RelativeLayout) view).getChildAt(4)).setText((String) mDatas.get(position).get("title"));
                                //时间
                                Long date = (Long) mDatas.get(position).get("date");
                                ((TextView) ((RelativeLayout) view).getChildAt(5)).setText(longToDate(date));
                                //判断是否过期
                                Boolean expired = (Boolean) mDatas.get(position).get("expired");
                                // Expired albums get the expired badge and lock; all others get
                                // the "today" badge and the closed lock.
                                if (expired) {
                                    ((ImageView) ((RelativeLayout) view).getChildAt(2)).setImageResource(R.mipmap.fuli_expired_lock);
                                    ((ImageView) ((RelativeLayout) view).getChildAt(1)).setImageResource(R.mipmap.fuli_expired);
                                } else {
                                    ((ImageView) ((RelativeLayout) view).getChildAt(1)).setImageResource(R.mipmap.today_collection);
                                    ((ImageView) ((RelativeLayout) view).getChildAt(2)).setImageResource(R.mipmap.collection_locked);
                                }
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * Fills the task panel for the album at position. The task name is shown at once. The rest
     * waits for the access reply (logged in) or a 500 ms delay (logged out), and both paths end by
     * showing the content layout and stopping the spinner that requestNet started.
     */
    private void queryTask(int position) {
        mFuliTaskname.setText((String) mDatas.get(position).get("taskName"));
        if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
            FuliAccessProtocol fuliAccessProtocol = new FuliAccessProtocol();
            //查询进行中的任务
            fuliAccessProtocol.requestNet((String) mDatas.get(position).get("id"), new FuliAccessProtocol.NetCallBack() {
                @Override
                public void success(Map<String, Object> info) {
                    // A late reply for a page the user has already swiped away from is dropped; the
                    // selected page's own request fills the panel.
                    if (position != mFuliViewpager.getCurrentItem()) {
                        return;
                    }
                    //拿到是否授权和 任务的进度
                    mAccess = (Boolean) info.get("access");
                    // Progress is shown against a fixed total of 3; for example, progress 2 reads
                    // "任务进度:  2/3".
                    mProgress = (Integer) info.get("progress");
                    //判断是否过期
                    if ((Boolean) mDatas.get(position).get("expired")) {
                        // Expired with access: completed look, with the button left enabled.
                        if (mAccess) {
                            mFuliTaskCount.setText("任务进度:  " + String.valueOf(mProgress) + "/3");
                            mFuliTaskCount.setTextColor(Color.parseColor("#d400ff"));
                            mFuliTaskname.setTextColor(Color.parseColor("#d400ff"));
                            mFuliTaskbcg.setBackgroundResource(R.mipmap.fuli_task_success);
                            mFuliTaskbtn.setImageResource(R.mipmap.fulu_task_done);
                            // Enabled so that a tap reaches initListener's handler, which shows
                            // the expired dialog for an expired album.
                            mFuliTaskbtn.setEnabled(true);
                        } else {
                            mFuliTaskbcg.setBackgroundResource(R.mipmap.fuli_expired_bcg);
                            mFuliTaskbtn.setImageResource(R.mipmap.fuli_expired_btn);
                            mFuliTaskCount.setText("任务进度: " + String.valueOf(mProgress) + "/3");
                            mFuliTaskname.setTextColor(Color.parseColor("#979797"));
                            mFuliTaskCount.setTextColor(Color.parseColor("#979797"));
                            mFuliTaskbtn.setEnabled(true);
                        }

                    } else {
                        // Current album: with access the task counts as done; without access the
                        // start look is shown.
                        if (mAccess) {
                            mFuliTaskCount.setText("任务进度:  " + String.valueOf(mProgress) + "/3");
                            mFuliTaskCount.setTextColor(Color.parseColor("#d400ff"));
                            mFuliTaskname.setTextColor(Color.parseColor("#d400ff"));
                            mFuliTaskbcg.setBackgroundResource(R.mipmap.fuli_task_success);
                            mFuliTaskbtn.setImageResource(R.mipmap.fulu_task_done);
                            // Disabled because, with access to a current album, there is no task
                            // left to start; setResult(801) in initListener cannot fire from this
                            // state.
                            mFuliTaskbtn.setEnabled(false);
                        } else {
                            mFuliTaskCount.setText("任务进度:  " + String.valueOf(mProgress) + "/3");
                            mFuliTaskCount.setTextColor(Color.parseColor("#d400ff"));
                            mFuliTaskname.setTextColor(Color.parseColor("#d400ff"));
                            mFuliTaskbtn.setImageResource(R.mipmap.fuli_task_start);
                            mFuliTaskbcg.setBackgroundResource(R.mipmap.fuli_task_bcg);
                            mFuliLayout.setVisibility(View.VISIBLE);
                            // Enabled so that a tap on a current album sends result 801 and closes
                            // the activity.
                            mFuliTaskbtn.setEnabled(true);
                        }
                    }
                    // Both the expired and the current branches end here, revealing the content
                    // hidden by requestNet.
                    mFuliLayout.setVisibility(View.VISIBLE);
                    mMainRotateloading.stop();
                }
            });

        } else {
            // Logged out: no request is made. After 500 ms the panel shows 0/3, in the expired or
            // the start look.
            MyApplication.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //判断是否过期
                    if ((Boolean) mDatas.get(position).get("expired")) {
                        //过期了
                        mFuliTaskbcg.setBackgroundResource(R.mipmap.fuli_expired_bcg);
                        mFuliTaskbtn.setImageResource(R.mipmap.fuli_expired_btn);
                        mFuliTaskCount.setText("任务进度: 0/3");
                        mFuliTaskname.setTextColor(Color.parseColor("#979797"));
                        mFuliTaskCount.setTextColor(Color.parseColor("#979797"));
                    } else {
                        mFuliTaskCount.setText("任务进度:  0/3");
                        mFuliTaskCount.setTextColor(Color.parseColor("#d400ff"));
                        mFuliTaskname.setTextColor(Color.parseColor("#d400ff"));
                        mFuliTaskbtn.setImageResource(R.mipmap.fuli_task_start);
                        mFuliTaskbcg.setBackgroundResource(R.mipmap.fuli_task_bcg);
                        mFuliLayout.setVisibility(View.VISIBLE);
                    }
                    mFuliLayout.setVisibility(View.VISIBLE);
                    // Stops the same spinner as the logged-in path, so requestNet's loading state
                    // always ends through queryTask.
                    mMainRotateloading.stop();
                }
            }, 500);

        }
    }

    /**
     * Wires the back button, the task button and the page-change listener; initListener runs
     * before the album data exists.
     */
    private void initListener() {
        //返回按钮点击事件
        mFuliMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //做任务按钮点击事件
        mFuliTaskbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read at click time, so a flag stored while this screen is open
                // takes effect without rebuilding the listener.
                if (!SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    //如果没有登录去登录
                    UnloginDialog unloginDialog = new UnloginDialog(FuliCollectionActivity.this);
                    UnloginDialog dialog = unloginDialog.builder();
                    dialog.setConfirm(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens login tagged with LOGIN2FULI and an empty objectID, then
                            // finishes this screen so it is rebuilt afterwards.
                            Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                            intent.putExtra("wherefrom", Constants.LOGIN2FULI);
                            intent.putExtra("objectID", "");
                            startActivity(intent);
                            TJUtils.statistics("点击做任务");
                            finish();
                        }
                    });

                    dialog.showDialog();
                } else {
                    //用户已经登录了
                    if ((Boolean) mDatas.get(mFuliViewpager.getCurrentItem()).get("expired")) {
                        //如果已经过期,弹出过期弹窗
                        ExpiredDialog expiredDialog = new ExpiredDialog(FuliCollectionActivity.this);
                        // The album is chosen by the pager's current item, not by mPosition.
                        ExpiredDialog dialog = expiredDialog.builder();
                        dialog.setConfirm();

                        dialog.showDialog();
                    } else {
                        //如果没有过期,发送并关闭当前activity
                        setResult(801);
                        // setResult(801) on the line above must run before finish for the caller
                        // to receive that result code.
                        finish();
                    }
                }
            }
        });
        //page改变的监听
        mFuliViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //显示每个item的数据
                if (mPosition == -1) {
                    // The first selection compares against 0, so the first swipe from page 0 to
                    // page 1 counts as a right swipe.
                    mPosition = 0;
                }
                //查询任务
                queryTask(position);
                // This compares the new position against the last one seen (mPosition): a higher
                // position is a swipe to the right.
                if (position > mPosition) {
                    TJUtils.statistics("专辑_右");
                } else {
                    // Equal positions also land here, so reselecting the same index is logged as a
                    // left swipe.
                    TJUtils.statistics("专辑_左");
                }
                // Saved after logging so that the next selection compares against this one.
                mPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 模糊背景图片
     */
    private Bitmap blur(Bitmap mBitmap) {
        // Shrinks by 4 before blurring: a 1080×720 image becomes a 270×180 overlay (sizes truncate
        // toward zero), and the radius of 8 then applies to that small bitmap.
        float scaleFactor = 4;
        float radius = 8;

        //Create an empty bitmap scaled down by scaleFactor from the bitmap we want to blur
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // ARGB_4444 keeps 4 bits per channel, which uses less memory than ARGB_8888 for a picture
        // that is blurred anyway.
        Bitmap overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.ARGB_4444);
        //Construct a Canvas out of the overlay bitmap and the source bitmap
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by 1/4 lets the full-size source, drawn at 0,0, fit exactly into the
        // overlay.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale so the blur starts from an averaged image rather
        // than from dropped pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        //Draw the image on the canvas. Note how we apply the above Paint in this process.
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        //Now let's apply the blur algorithm on our overlay bitmap
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        // Each call has its own overlay, so pages blurring on their own threads keep their own
        // bitmaps.
        return overlay;
    }


    /**
     * The page count comes from mDatas and the pages from mViews, so both lists must stay the same
     * length.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // showView runs every time a page is instantiated, so a page that scrolled outside the
            // offscreen limit downloads, blurs and asks for access again when it returns.
            showView(mViews.get(position), position);

            // Added right after showView starts its asynchronous work, so the page fills in once
            // it is already in the container.
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mViews for the next instantiateItem at this
            // position.
            container.removeView((View) object);
        }
    }

    /**
     * Formats epoch milliseconds with the pattern "yyyy | MM.dd" in the default time zone and
     * locale, creating a new formatter on each call.
     */
    private String longToDate(long lo) {
        Date date = new Date(lo);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy | MM.dd");
        return sd.format(date);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume's MobclickAgent.onResume so the analytics library can time the
        // session on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Sends queued ZhugeSDK events every time the screen resumes.
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    /**
     * Attaches a new ExplosionField to this activity's window on every call, then explodes each
     * given view in turn.
     */
    private void boom(View... view) {
        final ExplosionField explosionField = ExplosionField.attach2Window(this);
        for (int i = 0; i < view.length; i++) {
            explosionField.explode(view[i]);
        }
    }

    /**
     * Undoes the fade and shrink that boom's explosion leaves on the views, putting alpha and
     * scale back to 1 so the views can show content again.
     */
    private void viewReset(View... view) {
        for (int i = 0; i < view.length; i++) {
            view[i].setAlpha(1.0f);
            view[i].setTranslationY(1.0f);
            view[i].setTranslationX(1.0f);
            view[i].setScaleX(1.0f);
            view[i].setScaleY(1.0f);

        }

    }
}
