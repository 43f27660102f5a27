/*
 * Shows one album of items as swipeable pages in a LazyViewPager. Each item carries a title, an
 * mp4 url, a thumbnail, its counts and an id. onCreate binds the views and reads title and id from
 * the intent, then requestNet fetches the list. Its callback inflates one page per item, installs
 * MyAdapter and calls showView for the current page. showView repaints the shared bottom bar
 * (bubble title, favourite and comment counts, favourite state), decides whether the page's video
 * plays at once or waits for a tap, and wires the favourite toggle. The page listener and the
 * connectivity receiver call showView again, and mIsWifi, set only by that receiver, picks the
 * play mode.
 */
package com.lorrodex.gif.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.protocol.CollectionDetilProtocol;
import com.lorrodex.gif.protocol.FavourGifProtocol;
import com.lorrodex.gif.protocol.IsFavourProtocol;
import com.lorrodex.gif.protocol.UnFavourGifProtocol;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.lorrodex.gif.utils.VideoManager;
import com.lorrodex.gif.view.LazyViewPager;
import com.github.library.bubbleview.BubbleTextVew;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.victor.loading.rotate.RotateLoading;
import com.yqritc.scalablevideoview.ScalableVideoView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuliViewActivity extends BaseActivity {
    @Bind(R.id.fuliview_title)
    TextView mFuliviewTitle;
    @Bind(R.id.fuliview_back)
    ImageView mFuliviewBack;
    @Bind(R.id.fuliview_viewpager)
    LazyViewPager mFuliviewViewpager;
    @Bind(R.id.fuliview_rotateloading)
    RotateLoading mFuliviewRotateloading;
    @Bind(R.id.fuliview_favorites)
    TextView mFuliviewFavorites;
    @Bind(R.id.fuliview_talk)
    TextView mFuliviewTalk;
    @Bind(R.id.fuli_shuimu)
    ImageView mFuliShuimu;
    @Bind(R.id.fuli_bubble)
    BubbleTextVew mFuliBubble;
    /**
     * Pages inflated for the loaded items, where index i pairs with mDatas item i and with pager
     * position i. MyAdapter hands these same views to the pager rather than creating new ones.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Item maps from the server. The favourite handlers update counts in place here, so a later
     * showView shows the new number.
     */
    private ArrayList<HashMap<String, Object>> mDatas = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Holds the most recently inflated page; every page is also kept in mViews.
     */
    private View mRootView;
    private String mTitle;
    private String mId;
    /**
     * Stays false until the receiver sees a Wi-Fi network; while false, videos wait for a tap.
     */
    private boolean mIsWifi = false;
    /**
     * Video view of the page last passed to showView, which onResume and onPause resume or pause.
     */
    private ScalableVideoView mScalableVideoView;
    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    private FuliNetWrokReceiver mNetworkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuliview);
        // Binding has to come before initData, which writes the title view and starts the loading
        // spinner.
        ButterKnife.bind(this);
        initData();
        initListener();
        initReceiver();
    }

    private void initData() {
        // The starting intent must carry extras with "title" and "id"; the id selects the album to
        // request.
        mTitle = getIntent().getExtras().getString("title");
        mFuliviewTitle.setText(mTitle);
        mId = getIntent().getExtras().getString("id");
        requestNet(mId);
    }

    private void requestNet(String id) {
        // The spinner is stopped at the end of success, or by the receiver once items exist.
        mFuliviewRotateloading.start();
        CollectionDetilProtocol collectionDetilProtocol = new CollectionDetilProtocol();
        collectionDetilProtocol.requestNet(id, "albumGifs", new CollectionDetilProtocol.NetCallBack() {
            @Override
            public void success(ArrayList<HashMap<String, Object>> list) {
                // Items are copied only while mDatas is empty, so a second reply does not append
                // duplicates to it.
                if (mDatas.size() == 0) {
                    mDatas.addAll(list);
                }
                // One page per item: a reply of 5 items inflates 5 item_mainpager views, appended
                // to mViews in item order.
                for (int i = 0; i < list.size(); ++i) {
                    mRootView = View.inflate(UIUtils.getContext(), R.layout.item_mainpager, null);
                    mViews.add(mRootView);
                }
                // The adapter reads thumbnails from the reply's list, while showView reads titles,
                // counts and ids from mDatas.
                mAdapter = new MyAdapter(list);
                // getDimension returns pixels as a float, which is truncated to int for the
                // margin.
                mFuliviewViewpager.setPageMargin((int) getResources().getDimension(R.dimen.x7));
                mFuliviewViewpager.setAdapter(mAdapter);
                // Paints the bar and play state for whatever index the pager reports as current
                // once the adapter is set.
                showView(mViews.get(mFuliviewViewpager.getCurrentItem()), mFuliviewViewpager.getCurrentItem(), mDatas);
                mFuliviewRotateloading.stop();
            }
        });
    }

    /**
     * Expects the page to be a RelativeLayout whose children are: 0 the ScalableVideoView, 1 the
     * thumbnail ImageView that MyAdapter loads into, 2 the tap-to-play view, and 3 the
     * RotateLoading handed to VideoManager. position indexes both list and mDatas.
     */
    private void showView(final View view, final int position, final ArrayList<HashMap<String, Object>> list) {
        // Remembered so the lifecycle methods act on the video of the page most recently shown.
        mScalableVideoView = (ScalableVideoView) ((RelativeLayout) view).getChildAt(0);
        mScalableVideoView.setVisibility(View.VISIBLE);
        // The last title may carry a link; the mask only applies to text set after it, so it is
        // set (or cleared for every other page) before the title.
        mFuliBubble.setAutoLinkMask(position == list.size() - 1 ? Linkify.ALL : 0);
        mFuliBubble.setText((String) list.get(position).get("title"));
        final String url = (String) list.get(position).get("mp4");
        // Base state: the thumbnail shows and the video is hidden; the tap-to-play view is hidden
        // on Wi-Fi and shown otherwise.
        if (mIsWifi) {
            ((RelativeLayout) view).getChildAt(1).setVisibility(View.VISIBLE);
            ((RelativeLayout) view).getChildAt(2).setVisibility(View.GONE);
            ((RelativeLayout) view).getChildAt(0).setVisibility(View.GONE);//  处理流量问题，2代表流量图标，0代表视频
        } else {
            ((RelativeLayout) view).getChildAt(1).setVisibility(View.VISIBLE);
            ((RelativeLayout) view).getChildAt(2).setVisibility(View.VISIBLE);
            ((RelativeLayout) view).getChildAt(0).setVisibility(View.GONE);//  处理流量问题，2代表流量图标，0代表视频
        }

        // On Wi-Fi the video is revealed and started now; otherwise a click on child 2 does the
        // same later, using this page's url captured in the final local.
        if (mIsWifi) {
            ((RelativeLayout) view).getChildAt(2).setVisibility(View.GONE);
            ((RelativeLayout) view).getChildAt(0).setVisibility(View.VISIBLE);
            VideoManager.getInstence().startVideo((ScalableVideoView) ((RelativeLayout) view).getChildAt(0),
                    ((RelativeLayout) view).getChildAt(1), (RotateLoading) ((RelativeLayout) view).getChildAt(3), url);
        } else {
            ((RelativeLayout) view).getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RelativeLayout) view).getChildAt(2).setVisibility(View.GONE);
                    ((RelativeLayout) view).getChildAt(0).setVisibility(View.VISIBLE);
                    VideoManager.getInstence().startVideo((ScalableVideoView) ((RelativeLayout) view).getChildAt(0),
                            ((RelativeLayout) view).getChildAt(1), (RotateLoading) ((RelativeLayout) view).getChildAt(3), url);
                }
            });
        }

        // The counts are unboxed straight from the map, so each must be an Integer: null would
        // throw a NullPointerException and any other type a ClassCastException. Appending "" turns
        // the number into text.
        int favourCount = (int) mDatas.get(position).get("favourCount");
        mFuliviewFavorites.setText(favourCount + "");
        int commentCount = (int) mDatas.get(position).get("commentCount");
        mFuliviewTalk.setText(commentCount + "");

        //  判断是否被点赞过
        IsFavourProtocol isFavourProtocol = new IsFavourProtocol();
        // The reply may arrive after the user has paged on; it then leaves the button to the page
        // now shown.
        isFavourProtocol.requestNet((String) list.get(position).get("id"), new IsFavourProtocol.NetCallBack() {
            @Override
            public void done(boolean isFavour) {
                if (position != mFuliviewViewpager.getCurrentItem()) {
                    return;
                }
                // A favoured item gets the selected icon tinted #D400FF, any other item the normal
                // icon in #979797.
                if (isFavour) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.fulu_like_selected);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mFuliviewFavorites.setCompoundDrawables(drawable, null, null, null);
                    mFuliviewFavorites.setTextColor(Color.parseColor("#D400FF"));
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.main_favorites_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mFuliviewFavorites.setCompoundDrawables(drawable, null, null, null);
                    mFuliviewFavorites.setTextColor(Color.parseColor("#979797"));
                }
            }
        });

//  点击点赞

        mFuliviewFavorites.setOnClickListener(new View.OnClickListener() {
            // showView replaces this listener on each call, so a tap always acts on the position
            // passed to the last showView.
            @Override
            public void onClick(View v) {
                if (mDatas != null) {
                    LogUtils.i("收藏点击了，登入了");
                    FavourGifProtocol favourGifProtocol = new FavourGifProtocol();
                    // Blocks repeat taps while the request runs; the success and unfavour done
                    // callbacks turn clicks back on.
                    mFuliviewFavorites.setClickable(false);
                    // The reply picks the path: success counts a new favourite, while cancel leads
                    // to an unfavour request.
                    favourGifProtocol.requestNet((String) mDatas.get(position).get("id"), new FavourGifProtocol.NetCallBack() {
                        @Override
                        public void success() {
                            Animation animation = AnimationUtils.loadAnimation(UIUtils
                                    .getContext(), R.anim.scale);
                            mFuliviewFavorites.startAnimation(animation);
                            // The user may have paged on before the reply, so the count is this
                            // page's own item's; writing it back into mDatas keeps the number
                            // correct when the user returns to this page. The button shows the
                            // page now shown, so it is repainted only while that is this page.
                            int favourCount = (int) mDatas.get(position).get("favourCount") + 1;
                            mDatas.get(position).put("favourCount", favourCount);
                            if (position == mFuliviewViewpager.getCurrentItem()) {
                                mFuliviewFavorites.setText(favourCount + "");
                                Drawable drawable = getResources().getDrawable(R.mipmap.fulu_like_selected);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mFuliviewFavorites.setCompoundDrawables(drawable, null, null, null);
                                mFuliviewFavorites.setTextColor(Color.parseColor("#D400FF"));
                            }
                            mFuliviewFavorites.setClickable(true);
                            // A statistics event is recorded for new favourites only, not for
                            // removals.
                            TJUtils.statistics("点赞");
                        }

                        @Override
                        public void cancel() {
                            // 点赞过，取消点赞
                            UnFavourGifProtocol unFavourGifProtocol = new UnFavourGifProtocol();
                            unFavourGifProtocol.requestNet((String) mDatas.get(position).get("id"), new UnFavourGifProtocol.NetCallBack() {
                                @Override
                                public void done() {
                                    Animation animation = AnimationUtils.loadAnimation(UIUtils
                                            .getContext(), R.anim.scale);
                                    mFuliviewFavorites.startAnimation(animation);
                                    // Mirrors success: a count of 13 becomes 12 and is stored back
                                    // in mDatas. The icon returns to the normal one only while
                                    // this page is current.
                                    int favourCount = (int) mDatas.get(position).get("favourCount") - 1;
                                    mDatas.get(position).put("favourCount", favourCount);
                                    if (position == mFuliviewViewpager.getCurrentItem()) {
                                        mFuliviewFavorites.setText(favourCount + "");
                                        Drawable drawable = getResources().getDrawable(R.mipmap.main_favorites_normal);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        mFuliviewFavorites.setCompoundDrawables(drawable, null, null, null);
                                        mFuliviewFavorites.setTextColor(Color.parseColor("#979797"));
                                    }
                                    mFuliviewFavorites.setClickable(true);
                                }
                            });
                        }
                    });
                }
            }
        });
//  超链接
        if (position == list.size() - 1) {
            // LinkMovementMethod makes the links created by the auto-link mask respond to taps; it
            // is installed only when the last item is shown.
            mFuliBubble.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Wires back, comments, page changes and the end-of-album swipe hint.
     */
    private void initListener() {

        mFuliviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFuliviewTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until the items have loaded; then the pager's current index is
                // the shown item.
                if (mDatas.size() != 0) {
                    Intent intent = new Intent(UIUtils.getContext(), TalkActivity.class);
                    // The whole item map is passed; HashMap is Serializable, so it travels as a
                    // Serializable extra under "data".
                    intent.putExtra("data", mDatas.get(mFuliviewViewpager.getCurrentItem()));
                    startActivity(intent);
                }
            }
        });
        mFuliviewViewpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page is repainted through showView, using the page at the same
                // index in mViews.
                showView(mViews.get(position), position, mDatas);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mFuliviewViewpager.setOnTouchListener(new View.OnTouchListener() {
            // Kept on the listener so the values persist across the events of one gesture.
            float downX, lastX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = lastX = event.getX();
                        break;
                    // Stores the latest move position; a tap with no move keeps the down position.
                    case MotionEvent.ACTION_MOVE:
                        lastX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The gesture counts as a leftward swipe of more than 150 pixels: down at
                        // x=600 and last move at x=400 gives 200 > 150. On the last item this
                        // shows the toast.
                        if (downX - lastX > 150 && mFuliviewViewpager.getCurrentItem() == (mDatas.size() - 1)) {
                            ToastUtils.showToast("小撸怡情，大撸伤身，明晚再来看看吧~");
                        }
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still changes pages.
                return false;
            }
        });
    }

    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current network state
     * at once and sets mIsWifi early. onReceive acts only on that action, so ACTION_USER_PRESENT
     * broadcasts pass through unused.
     */
    private void initReceiver() {
        mNetworkReceiver = new FuliNetWrokReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mNetworkReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initReceiver.
        unregisterReceiver(mNetworkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover the time before any page has been shown; playback resumes only if
        // a player exists and is paused.
        if (mScalableVideoView!=null&&mScalableVideoView.getMediaPlayer() != null && !mScalableVideoView.isPlaying()) {
            mScalableVideoView.start();
        }
        // The analytics session calls pair with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScalableVideoView!=null&&mScalableVideoView.getMediaPlayer() != null && mScalableVideoView.isPlaying()) {
            mScalableVideoView.pause();
        }
        MobclickAgent.onPause(this);

    }

    /**
     * Counts the pages from its own list and serves the prebuilt views in mViews.
     */
    class MyAdapter extends PagerAdapter {

        private ArrayList<HashMap<String, Object>> datas;

        public MyAdapter(ArrayList<HashMap<String, Object>> datas) {
            super();
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (datas.size() != 0) {
                // Reloads the thumbnail into child 1 on each instantiation; "thumbnail" must hold
                // a url string.
                Picasso.with(UIUtils.getContext()).load(Uri.parse((String) datas.get(position).get("thumbnail"))).into((ImageView) ((RelativeLayout) mViews.get(position)).getChildAt(1));
                container.addView(mViews.get(position));
                return mViews.get(position);
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached but stays in mViews, so instantiating the same position again
            // re-adds that view.
            container.removeView((View) object);
        }
    }

    class FuliNetWrokReceiver extends BroadcastReceiver {
        private ConnectivityManager connectivityManager;
        private NetworkInfo info;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                LogUtils.i("网络改变了");
                connectivityManager = (ConnectivityManager) getSystemService(Context
                        .CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, which the next
                // check handles.
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String typeName = info.getTypeName();
                    // Only the exact type name "WIFI" enables autoplay. Any other type name
                    // disables it and names the network in a toast.
                    if (typeName.equals("WIFI")) {
                        mIsWifi = true;
                    } else {
                        mIsWifi = false;
                        ToastUtils.showToast("当前网络为" + typeName + ",已关闭自动播放");
                    }
                    // Once items exist, the current page is repainted for the new mode and the
                    // spinner is stopped. Before that, the album request is sent again.
                    if(mDatas.size()!=0) {
                        showView(mViews.get(mFuliviewViewpager.getCurrentItem()), mFuliviewViewpager.getCurrentItem(), mDatas);
                        if(mFuliviewRotateloading.isStart()){
                            mFuliviewRotateloading.stop();
                        }
                    }else{
                        requestNet(mId);
                    }

                } else {
                    // With no active network, mIsWifi keeps its previous value.
                    ToastUtils.showToast("当前无网络连接");
                }
            }
        }
    }
}
