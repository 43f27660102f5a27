/*
 * Shows a two-page pager of welfare covers, page 0 for the daily entry and page 1 for the weekly
 * one, with a task name, a progress line and a task button below it. A network request fills the
 * shared mDatas map, and its callback gives the pager an adapter and sets the caption for the
 * current page. showView then loads that page's cover on a worker thread, blurs it and draws it
 * back on the UI thread. Loads start on the first visible call, on later visible calls while
 * NEED_REFRESH is set, or on resume once a login result has set USERCHANGED. Page changes and the
 * task button read the login flag and mDatas each time, so mDatas must hold both welfare maps
 * before the user switches pages.
 */
package com.lorrodex.gif.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.activity.AllFuliActivity;
import com.lorrodex.gif.activity.FuliShowActivity;
import com.lorrodex.gif.activity.LoginActivity;
import com.lorrodex.gif.activity.SigninActivity;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.WelfareButtonHidden;
import com.lorrodex.gif.protocol.WelfareProtocol;
import com.lorrodex.gif.utils.FastBlur;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuliFragment extends BaseFragment {


    /**
     * Set by the first visible call of setUserVisibleHint so that the first load runs once;
     * onDestroy clears it.
     */
    private boolean isPrepared = false;
    private ViewPager mNoScollViewpager;
    private PagerSlidingTabStrip mFuliTabstrip;

    private fuliAdapter mAdapter;
    private TextView mAllfuli;
    /**
     * Response data keyed by "dailyWelfare" and "weeklyWelfare", each a HashMap read with casts
     * for taskName, progress, url, title, title2, id and dates; putAll lets a later response
     * overwrite earlier entries.
     */
    private Map mDatas = new HashMap();
    /**
     * Pager page views; the adapter reads positions 0 and 1, which are the first two views added
     * by the first successful load.
     */
    private List<View> mViewList = new ArrayList<View>();

    @Bind(R.id.fuli_taskname)
    TextView mFuliTaskname;
    @Bind(R.id.fuli_task_count)
    TextView mFuliTaskCount;
    @Bind(R.id.fuli_taskbtn)
    ImageView mFuliTaskbtn;
    @Bind(R.id.itemfuli_loading)
    RelativeLayout mItemfuliLoading;
    @Bind(R.id.all_fulis)
    TextView mAllFulis;
    /**
     * Created afresh by each refresh call and non-cancelable, so the success callback's dismiss is
     * the only place it closes.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fuli_fragment, null, false);
        ButterKnife.bind(this, view);

        mNoScollViewpager = (ViewPager) view.findViewById(R.id.fuli_noscoll_viewpager);
        mFuliTabstrip = (PagerSlidingTabStrip) view.findViewById(R.id.fuli_tabstrip);
        mFuliTabstrip.setTabBackground(0);
        // The same all_fulis view that ButterKnife bound to mAllFulis; the visibility callback and
        // the page listener use this reference, while the click listener uses the bound field.
        mAllfuli = (TextView) view.findViewById(R.id.all_fulis);
        mAllFulis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllFuliActivity.class);
                // The extra "what" tells AllFuliActivity which list to open: 0 on the daily page,
                // and 1 on any other page.
                if (mNoScollViewpager.getCurrentItem() == 0) {//日福利列表
                    intent.putExtra("what", 0);
                    TJUtils.statistics("130_全部每日福利列表");
                } else {//周福利列表
                    intent.putExtra("what", 1);
                    TJUtils.statistics("130_全部每周福利列表");
                }
                startActivity(intent);
            }
        });
        //查询是否隐藏全部福利按钮
        WelfareButtonHidden welfareButtonHidden = new WelfareButtonHidden();
        // The answer arrives through a callback; until it comes, the link keeps the visibility
        // given by the layout.
        welfareButtonHidden.requestNet(new WelfareButtonHidden.NetCallBack() {
            @Override
            public void done(Boolean hidden) {
                mAllfuli.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
            }
        });

        //福利任务按钮点击事件
        mFuliTaskbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read from preferences on each click, so a login completed
                // elsewhere takes effect without rebuilding the view.
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {

                    // On the daily page the task is done from the home tab: checking rb_homepage
                    // in the host activity's main_controller RadioGroup switches tabs, and message
                    // 2 goes to the application's handler. The host activity must contain
                    // main_controller.
                    if (mNoScollViewpager.getCurrentItem() == 0) {
                        //跳转到首页
                        RadioGroup rg = (RadioGroup) getActivity().findViewById(R.id.main_controller);
                        rg.check(R.id.rb_homepage);
                        MyApplication myApplication = (MyApplication) getActivity().getApplication();
                        myApplication.getMyHandler().sendEmptyMessage(2);

                    } else {
                        //跳转到签到界面
                        TJUtils.statistics("130_每周福利点击做任务");
                        startActivity(new Intent(getActivity(), SigninActivity.class));
                    }


                } else {
                    // Request code 565 marks the login launch; onActivityResult looks only at the
                    // result code.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),565);
                }

            }
        });

        mNoScollViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each selection redraws the chosen page from mDatas on a new worker thread, even
                // if that page was drawn before.
                showView(mViewList.get(i), i);
                mAllfuli.setText(i == 0 ? "全部每日福利" : "全部每周福利");
                // Login is re-read on every page change; logged-out users always see zero
                // progress, and the weekly statistics event is sent only when logged in.
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    if (i == 0) {//日福利
                        mFuliTaskname.setText((String) ((HashMap) mDatas.get("dailyWelfare")).get("taskName"));
                        // %d needs progress to be an integral number such as Integer or Long; any
                        // other type makes String.format throw IllegalFormatConversionException.
                        mFuliTaskCount.setText(String.format("进度: %d/3", ((HashMap) mDatas.get("dailyWelfare")).get("progress")));
                    } else {//周福利
                        String data = (String) ((HashMap) mDatas.get("weeklyWelfare")).get("taskName");
                        // Drops the first two characters of the weekly task name, so a
                        // 10-character name shows its last 8; a name shorter than two characters
                        // makes substring throw.
                        data = data.substring(2, data.length());
                        mFuliTaskname.setText(data);
                        mFuliTaskCount.setText(String.format("进度: %d/3", ((HashMap) mDatas.get("weeklyWelfare")).get("progress")));
                        TJUtils.statistics("130_每周福利");
                    }

                } else {
                    if (i == 0) {//日福利
                        mFuliTaskname.setText((String) ((HashMap) mDatas.get("dailyWelfare")).get("taskName"));
                        mFuliTaskCount.setText("进度: 0/3");
                    } else {//周福利

                        String data = (String) ((HashMap) mDatas.get("weeklyWelfare")).get("taskName");
                        data = data.substring(2, data.length());
                        mFuliTaskname.setText(data);
                        mFuliTaskCount.setText("进度: 0/3");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return view;
    }


    /**
     * Formats epoch milliseconds in the device's default time zone as a four-digit year, then " |
     * ", then the two-digit month, a dot and the two-digit day of month.
     */
    private String longToDate(long date) {
        Date dateAll = new Date(date);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy | MM.dd");
        return sd.format(dateAll);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the fields again on the root that super returns, so they point into the view the
        // fragment shows; onDestroyView unbinds them, which is why the drawing callbacks in
        // showView check getView() first.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible call loads once. Later visible calls load only while NEED_REFRESH is
        // set, and the flag is cleared before refresh, so another visible call before the reply
        // does not start a second load.
        if (isVisibleToUser && !isPrepared) {
            isPrepared = true;
            refresh();
        } else {
            if (isVisibleToUser && SpUtils.getBoolean(UIUtils.getContext(), Constants.NEED_REFRESH)) {
                SpUtils.putBoolean(UIUtils.getContext(), Constants.NEED_REFRESH, false);
                refresh();
            }
        }
    }


    private void refresh() {
        // ProgressDialog installs its own layout when it is first shown, so myprogress_dialog is
        // set after show to replace it, and the message view is then found in that layout.
        mProgressDialog = new ProgressDialog(getActivity(), R.style.progress_dialog);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.myprogress_dialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中...");
        WelfareProtocol welfareProtocol = new WelfareProtocol();
        // Captured before the request, so the selection and caption restored in the callback match
        // the page the user was on when loading began.
        final int currentItem = mNoScollViewpager.getCurrentItem();
        welfareProtocol.requestNet(new WelfareProtocol.NetCallBack() {
            @Override
            public void success(Map<String, Object> map) {
                mDatas.putAll(map);
                // Inflates one item_fuli view per entry in the response; the two welfare entries
                // give pages 0 and 1.
                for (int i = 0; i < map.size(); i++) {
                    View view = View.inflate(UIUtils.getContext(), R.layout.item_fuli, null);
                    mViewList.add(view);
                }

                // A fresh adapter plus setViewPager makes the tab strip rebuild its tabs from
                // getPageTitle; setCurrentItem then restores the captured page.
                mAdapter = new fuliAdapter(mDatas);
                mNoScollViewpager.setAdapter(mAdapter);
                mFuliTabstrip.setViewPager(mNoScollViewpager);
                mNoScollViewpager.setCurrentItem(currentItem);
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    if (currentItem == 0) {//日福利
                        mFuliTaskname.setText((String) ((HashMap) mDatas.get("dailyWelfare")).get("taskName"));
                        mFuliTaskCount.setText(String.format("进度: %d/3", ((HashMap) mDatas.get("dailyWelfare")).get("progress")));
                    } else {//周福利
                        String data = (String) ((HashMap) mDatas.get("weeklyWelfare")).get("taskName");
                        data = data.substring(2, data.length());
                        mFuliTaskname.setText(data);
                        mFuliTaskCount.setText(String.format("进度: %d/3", ((HashMap) mDatas.get("weeklyWelfare")).get("progress")));
                    }

                } else {
                    if (currentItem == 0) {//日福利
                        mFuliTaskname.setText((String) ((HashMap) mDatas.get("dailyWelfare")).get("taskName"));
                        mFuliTaskCount.setText("进度: 0/3");
                    } else {//周福利

                        String data = (String) ((HashMap) mDatas.get("weeklyWelfare")).get("taskName");
                        data = data.substring(2, data.length());
                        mFuliTaskname.setText(data);
                        mFuliTaskCount.setText("进度: 0/3");
                    }
                }
                // Page 0 is drawn here; page 1 is drawn through onPageSelected when it becomes the
                // selected page.
                showView(mViewList.get(0), 0);

                // Hides the in-layout loading cover, closes the dialog and clears NEED_REFRESH so
                // that the next visible call does not load again.
                mItemfuliLoading.setVisibility(View.GONE);
                mProgressDialog.dismiss();
                SpUtils.putBoolean(UIUtils.getContext(), Constants.NEED_REFRESH, false);

            }
        });

    }

    /**
     * Draws one page: i == 0 uses the daily entry and any other i the weekly one. Picasso's get()
     * blocks and may not run on the main thread, so the download and blur run on a new thread, and
     * the views change inside runOnUiThread. The page root is a RelativeLayout whose children are
     * read by index: 0 is the cover ImageView, 1 and 2 are status ImageViews, and 3 to 5 are
     * TextViews for the title, second title and date.
     */
    private void showView(final View view, final int i) {
        if (i == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        // The cover is fetched at full size and then shrunk and blurred;
                        // logged-out users, and users whose task is unfinished, see only the
                        // blurred copy.
                        bitmap = Picasso.with(UIUtils.getContext()).load((String) ((HashMap) mDatas.get("dailyWelfare")).get("url")).get();
                        final Bitmap finalBitmap = blur(bitmap);

                        // The thread keeps going after the fragment leaves, so the page is drawn
                        // only while the fragment still has its view (and so its activity).
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                ((ImageView) ((RelativeLayout) view).getChildAt(0)).setImageDrawable(new BitmapDrawable(getResources(), finalBitmap));
                                ((TextView) ((RelativeLayout) view).getChildAt(3)).setText((String) ((HashMap) mDatas.get("dailyWelfare")).get("title"));

                                ((TextView) ((RelativeLayout) view).getChildAt(4)).setText((String) ((HashMap) mDatas.get("dailyWelfare")).get("title2"));

                                ((TextView) ((RelativeLayout) view).getChildAt(5)).setText(longToDate(((long) ((HashMap) mDatas.get("dailyWelfare")).get("date"))));

                                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                                    // The daily task counts as done only at exactly 3, while the
                                    // weekly check uses >= 3.
                                    if (((int) ((HashMap) mDatas.get("dailyWelfare")).get("progress")) == 3) {

                                        // Done state: the task button shows the done image and
                                        // stops taking clicks, the lock on child 2 is hidden,
                                        // child 1 shows collection_done, and the cover is reloaded
                                        // unblurred so it can open the album.
                                        mFuliTaskbtn.setImageResource(R.mipmap.fulu_task_done);
                                        mFuliTaskbtn.setClickable(false);
                                        ((RelativeLayout) view).getChildAt(2).setVisibility(View.GONE);
                                        ((ImageView) ((RelativeLayout) view).getChildAt(1)).setImageResource(R.mipmap.collection_done);
                                        // into() loads asynchronously and replaces the blurred
                                        // drawable set above once the image arrives.
                                        Picasso.with(UIUtils.getContext()).
                                                load(Uri.parse((String) ((HashMap) mDatas.
                                                get("dailyWelfare")).get("url"))).into((ImageView) ((RelativeLayout) view).getChildAt(0));
                                        ((RelativeLayout) view).getChildAt(0).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens FuliShowActivity with the album id, a fixed
                                                // title, the date formatted by longToDate, and param
                                                // albumGifs.
                                                Intent intent = new Intent(UIUtils.getContext(), FuliShowActivity.class);
                                                String albumId = ((String) ((HashMap) mDatas.get("dailyWelfare")).get("id"));
                                                String date = longToDate((Long) ((HashMap) mDatas.get("dailyWelfare")).get("date"));
                                                intent.putExtra("id", albumId);
                                                intent.putExtra("title", "每日福利");
                                                intent.putExtra("date", date);
                                                intent.putExtra("param", "albumGifs");
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        // The button is made clickable again because the shared
                                        // mFuliTaskbtn may have been disabled by an earlier draw
                                        // of a finished page.
                                        mFuliTaskbtn.setImageResource(R.mipmap.fuli_task_start);
                                        mFuliTaskbtn.setClickable(true);
                                        ((ImageView) ((RelativeLayout) view).getChildAt(2)).setImageResource(R.mipmap.collection_locked);
                                    }
                                } else {
                                    ((ImageView) ((RelativeLayout) view).getChildAt(2)).setImageResource(R.mipmap.collection_locked);
                                    ((RelativeLayout) view).getChildAt(2).setVisibility(View.VISIBLE);
                                    ((ImageView) ((RelativeLayout) view).getChildAt(1)).setImageResource(R.mipmap.today_collection);
                                    ((RelativeLayout) view).getChildAt(0).setClickable(false);
                                    // While logged out the task button stays enabled, so its click
                                    // can start LoginActivity.
                                    mFuliTaskbtn.setImageResource(R.mipmap.fuli_task_start);
                                    mFuliTaskbtn.setClickable(true);

                                }


                            }
                        });
                    } catch (IOException e) {
                        // On a load failure the page is left undrawn and the dialog state is
                        // unchanged; the user is told that the welfare could not be loaded.
                        e.printStackTrace();
                        toastLoadFailure();
                    }


                }
            }).start();


        } else {
            // Weekly page: the same steps as the daily branch, but reading weeklyWelfare and
            // showing a startDate-to-endDate range built from two longToDate calls.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = Picasso.with(UIUtils.getContext()).load((String) ((HashMap) mDatas.get("weeklyWelfare")).get("url")).get();
                        final Bitmap finalBitmap = blur(bitmap);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                ((ImageView) ((RelativeLayout) view).getChildAt(0)).setImageDrawable(new BitmapDrawable(getResources(), finalBitmap));
                                ((TextView) ((RelativeLayout) view).getChildAt(3)).setText((String) ((HashMap) mDatas.get("weeklyWelfare")).get("title"));

                                ((TextView) ((RelativeLayout) view).getChildAt(4)).setText((String) ((HashMap) mDatas.get("weeklyWelfare")).get("title2"));

                                ((TextView) ((RelativeLayout) view).getChildAt(5)).setText(longToDate(((long) ((HashMap) mDatas.get("weeklyWelfare")).get("startDate"))) + " —— " + longToDate(((long) ((HashMap) mDatas.get("weeklyWelfare")).get("endDate"))));

                                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                                    // The check uses >= 3, so weekly progress above 3 still counts
                                    // as done.
                                    if (((int) ((HashMap) mDatas.get("weeklyWelfare")).get("progress")) >= 3) {

                                        mFuliTaskbtn.setImageResource(R.mipmap.fulu_task_done);
                                        mFuliTaskbtn.setClickable(false);
                                        ((RelativeLayout) view).getChildAt(2).setVisibility(View.GONE);
                                        ((ImageView) ((RelativeLayout) view).getChildAt(1)).setImageResource(R.mipmap.collection_done);
                                        Picasso.with(UIUtils.getContext())
                                                .load(Uri.parse((String) ((HashMap) mDatas.get("weeklyWelfare"))
                                                        .get("url"))).into((ImageView) ((RelativeLayout) view).getChildAt(0));
                                        ((RelativeLayout) view).getChildAt(0).setOnClickListener(new View.OnClickListener() {
                                            // The weekly album launch passes an empty date and
                                            // param weeklyAlbumGifs, and sends a statistics event
                                            // before starting.
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(UIUtils.getContext(), FuliShowActivity.class);
                                                String albumId = ((String) ((HashMap) mDatas.get("weeklyWelfare")).get("id"));

                                                intent.putExtra("id", albumId);
                                                intent.putExtra("param", "weeklyAlbumGifs");
                                                intent.putExtra("title", "每周福利");
                                                intent.putExtra("date", "");
                                                TJUtils.statistics("130_每周福利进入专辑");
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        mFuliTaskbtn.setImageResource(R.mipmap.fuli_task_start);
                                        mFuliTaskbtn.setClickable(true);
                                        ((ImageView) ((RelativeLayout) view).getChildAt(2)).setImageResource(R.mipmap.collection_locked);
                                    }
                                } else {
                                    ((ImageView) ((RelativeLayout) view).getChildAt(2)).setImageResource(R.mipmap.collection_locked);
                                    ((RelativeLayout) view).getChildAt(2).setVisibility(View.VISIBLE);
                                    ((ImageView) ((RelativeLayout) view).getChildAt(1)).setImageResource(R.mipmap.today_collection);

                                    ((RelativeLayout) view).getChildAt(0).setClickable(false);

                                    mFuliTaskbtn.setImageResource(R.mipmap.fuli_task_start);
                                    mFuliTaskbtn.setClickable(true);
                                }


                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        toastLoadFailure();
                    }

                }
            }).start();

        }
    }

    /** Tells the user, from a loading thread, that a welfare cover could not be loaded. */
    private void toastLoadFailure() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("福利加载失败，请检查网络");
            }
        });
    }

    //缩小后模糊处理
    private Bitmap blur(Bitmap mBitmap) {
        // With scale 4, an 800x600 cover becomes a 200x150 overlay, and the canvas is scaled by
        // 0.25 so that drawing the full bitmap at 0,0 fills it exactly. The int casts round down,
        // so a width of 1001 gives 250. A width or height below 4 gives 0, and createBitmap then
        // throws. ARGB_4444 stores 2 bytes per pixel.
        float scaleFactor = 4;
        float radius = 8;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Each call has its own overlay, so the daily and weekly threads keep their own bitmaps.
        Bitmap overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of sampling the nearest pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        // The blur runs on the small copy with radius 8, and its result replaces overlay as the
        // bitmap the page shows.
        overlay = FastBlur.doBlur(overlay, (int) radius, true);

        return overlay;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the next first-visible call load again.
        isPrepared = false;
        LogUtils.i("destroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("fuli resume ..." + SpUtils.getBoolean(UIUtils.getContext(), Constants.USERCHANGED));
        // USERCHANGED is set by onActivityResult on result code 288; this reload repeats refresh's
        // steps without the progress dialog.
        if (SpUtils.getBoolean(UIUtils.getContext(), Constants.USERCHANGED)) {
            WelfareProtocol welfareProtocol = new WelfareProtocol();
            final int currentItem = mNoScollViewpager.getCurrentItem();
            welfareProtocol.requestNet(new WelfareProtocol.NetCallBack() {
                @Override
                public void success(Map<String, Object> map) {
                    mDatas.putAll(map);

                    for (int i = 0; i < map.size(); i++) {
                        View view = View.inflate(UIUtils.getContext(), R.layout.item_fuli, null);
                        mViewList.add(view);
                    }

                    mAdapter = new fuliAdapter(mDatas);
                    mNoScollViewpager.setAdapter(mAdapter);
                    mFuliTabstrip.setViewPager(mNoScollViewpager);
                    mNoScollViewpager.setCurrentItem(currentItem);
                    if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                        if (currentItem == 0) {//日福利
                            mFuliTaskname.setText((String) ((HashMap) mDatas.get("dailyWelfare")).get("taskName"));
                            mFuliTaskCount.setText(String.format("进度: %d/3", ((HashMap) mDatas.get("dailyWelfare")).get("progress")));
                        } else {//周福利
                            String data = (String) ((HashMap) mDatas.get("weeklyWelfare")).get("taskName");
                            data = data.substring(2, data.length());
                            mFuliTaskname.setText(data);
                            mFuliTaskCount.setText(String.format("进度: %d/3", ((HashMap) mDatas.get("weeklyWelfare")).get("progress")));
                        }

                    } else {
                        if (currentItem == 0) {//日福利
                            mFuliTaskname.setText((String) ((HashMap) mDatas.get("dailyWelfare")).get("taskName"));
                            mFuliTaskCount.setText("进度: 0/3");
                        } else {//周福利

                            String data = (String) ((HashMap) mDatas.get("weeklyWelfare")).get("taskName");
                            data = data.substring(2, data.length());
                            mFuliTaskname.setText(data);
                            mFuliTaskCount.setText("进度: 0/3");
                        }
                    }
                    showView(mViewList.get(0), 0);
                    mItemfuliLoading.setVisibility(View.GONE);
                    SpUtils.putBoolean(UIUtils.getContext(), Constants.NEED_REFRESH, false);
                }
            });
            // Cleared right after the request is sent rather than in the callback, so a second
            // resume before the reply does not send another request.
            SpUtils.putBoolean(UIUtils.getContext(), Constants.USERCHANGED, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("result code = "+resultCode);
        // Only result code 288 marks the user as changed; any request code is accepted.
        if(resultCode==288){
            SpUtils.putBoolean(UIUtils.getContext(),Constants.USERCHANGED,true);
        }
    }

    /**
     * Fixed two-page adapter over mViewList. Each page is the cached view itself: instantiateItem
     * adds it to the container and returns it as the key, isViewFromObject compares by identity,
     * and destroyItem only detaches it so it can be added again. getPageTitle supplies the tab
     * strip's two labels.
     */
    class fuliAdapter extends PagerAdapter {

        private Map datas;

        fuliAdapter(Map datas) {
            this.datas = datas;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Always two pages, daily then weekly, whatever the number of views mViewList holds.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "今日福利" : "每周福利";
        }
    }
}
