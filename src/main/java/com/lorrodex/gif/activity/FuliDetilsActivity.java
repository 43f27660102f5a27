/*
 * Shows one item in detail: a looping video with its cover image, its title, like and comment
 * counts, and the comment list under it. onCreate reads the item's map from the intent's "data"
 * extra and binds the views. initData then fills the page and starts three asynchronous jobs:
 * preparing the video, fetching the comments and checking the like state. initListener wires the
 * back, like and send buttons. The item map mData is shared by all of them and is edited in place
 * as counts change. The result code (999 by default, 998 after an unlike, 999 after a like) tells
 * the caller what happened.
 */
package com.lorrodex.gif.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.adapter.TalkAdapter;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.CommentProtocol;
import com.lorrodex.gif.protocol.FavourGifProtocol;
import com.lorrodex.gif.protocol.IsFavourProtocol;
import com.lorrodex.gif.protocol.TalkProtocol;
import com.lorrodex.gif.protocol.UnFavourGifProtocol;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.scalablevideoview.ScalableVideoView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 福利详情页面，操作步骤：
 * 1，获取参数，显示界面
 * 2，初始化数据，获取评论，设置点赞
 * 3，初始化接口
 */
public class FuliDetilsActivity extends BaseActivity {

    @Bind(R.id.talk_back)
    ImageView mTalkBack;
    @Bind(R.id.talk_listview)
    ListView mTalkListview;
    @Bind(R.id.talk_edittext)
    EditText mTalkEdittext;
    @Bind(R.id.talk_btn)
    TextView mTalkBtn;
    @Bind(R.id.talk_pb)
    ProgressBar mTalkPb;
    @Bind(R.id.talk_video_view)
    ScalableVideoView mTalkVideoView;
    @Bind(R.id.talk_video_image)
    ImageView mTalkVideoImage;
    @Bind(R.id.talk_video_loading)
    ProgressBar mTalkVideoLoading;
    @Bind(R.id.talk_video_text)
    TextView mTalkVideoText;
    @Bind(R.id.talk_video_like)
    TextView mTalkVideoLike;
    @Bind(R.id.talk_video_talk)
    TextView mTalkVideoTalk;
    @Bind(R.id.talk_count)
    TextView mTalkCount;
    @Bind(R.id.talk_video_layout)
    RelativeLayout mTalkVideoLayout;
    @Bind(R.id.layout2)
    RelativeLayout mLayout2;

    /**
     * Holds the comments shown by mTalkAdapter; the send callback inserts into it, so it must be
     * the same list the current adapter was built over.
     */
    private ArrayList<HashMap<String, Object>> mList = new ArrayList<>();
    /**
     * The item's id, used as the key both for fetching the comments and for posting a new one.
     */
    private String mObjectId;
    /**
     * Replaced when the comments arrive; the send callback notifies whichever adapter is current
     * at that moment.
     */
    private TalkAdapter mTalkAdapter;
    private TalkProtocol mTalkProtocol;
    /**
     * The item map from the intent. favourCount and commentCount are read from it as Integer and
     * rewritten as the buttons succeed, so it stays the source for the numbers shown.
     */
    private HashMap<String, Object> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_activity, R.anim.finish_activity);
        // Keeps the keyboard closed on entry even though the page holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Expects a "data" extra holding a HashMap with the keys read below: imageRatio,
        // thumbnail, mp4, title, favourCount, commentCount and id.
        mData = (HashMap<String, Object>) getIntent().getExtras().get("data");
        //1,显示界面
        setContentView(R.layout.activity_detils_fuli);
        // Binding comes after setContentView so the fields resolve to this layout's views;
        // initData and initListener both rely on them being set.
        ButterKnife.bind(this);
        //设置默认返回码999
        setResult(999);
        //2，初始化数据
        initData();
        //3，初始化接口
        initListener();
    }

    /**
     * 1，设置头布局（标题等信息）
     * 2，获取评论
     * 3，设置点赞图标
     */
    private void initData() {
        //1，设置头布局（标题等信息）
        mTalkVideoLoading.setVisibility(View.VISIBLE);
        // The video view and its cover image share this one LayoutParams object, so both get the
        // same computed height.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mTalkVideoView.getLayoutParams();
        //自动计算视频的宽高
        if (mData.get("imageRatio") instanceof Integer) {
            // imageRatio arrives either as an Integer or as a BigDecimal, and both branches
            // multiply it by the saved screen width. For example, a ratio of 0.75 on a 1080-pixel
            // width gives 810 pixels, and an Integer ratio of 1 gives 1080.
            int screenWidth = SpUtils.getInt(UIUtils.getContext(), Constants.SCREEN_WIDTH);
            layoutParams.height = (Integer) mData.get("imageRatio") * screenWidth;
        } else {
            double screenWidth = SpUtils.getInt(UIUtils.getContext(), Constants.SCREEN_WIDTH);
            // The int cast truncates the double product toward zero, so 0.5625 × 1080 = 607.5
            // becomes 607.
            layoutParams.height = (int) (((BigDecimal) mData.get("imageRatio")).doubleValue() * screenWidth);
        }
        mTalkVideoView.setLayoutParams(layoutParams);
        mTalkVideoImage.setLayoutParams(layoutParams);

        //加载图片
        Picasso.with(this).load((String) mData.get("thumbnail")).into(mTalkVideoImage);
        //播放视频
        mTalkVideoView.setDataSource(this, Uri.parse((String) mData.get("mp4")));
        mTalkVideoView.setLooping(true);
        // Preparation runs asynchronously; until onPrepared fires, the cover image and the loading
        // spinner stay on screen.
        mTalkVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once the player is ready, and setLooping above makes it
                // repeat.
                mTalkVideoView.start();
                mTalkVideoImage.setVisibility(View.GONE);//视频在播放的时候就不显示图片了
                mTalkVideoLoading.setVisibility(View.GONE);
            }
        });
        mTalkVideoText.setText((String) mData.get("title"));
        // Both counts are shown by string concatenation, so whatever type the map holds is printed
        // as it is.
        mTalkVideoLike.setText("" + mData.get("favourCount"));
        mTalkVideoTalk.setText("" + mData.get("commentCount"));

        //2，获取评论
        mTalkProtocol = new TalkProtocol();
        mObjectId = (String) mData.get("id");
        // An empty list stands until the comments arrive, so a comment sent before then has a
        // list to go to; the reply below replaces both.
        mTalkAdapter = new TalkAdapter(UIUtils.getContext(), mList, FuliDetilsActivity.this);
        mTalkListview.setAdapter(mTalkAdapter);
        // The callback swaps in the fetched list and a new adapter; from then on, comments sent
        // with the send button are inserted into this list.
        mTalkProtocol.requestTalk(mObjectId, new TalkProtocol.TalkNetCallBack() {
            @Override
            public void done(ArrayList<HashMap<String, Object>> list) {
                mTalkPb.setVisibility(View.GONE);
                mList = list;
                // The header count comes from the list size, not from commentCount in mData.
                mTalkCount.setText("评论  " + list.size());
                mTalkAdapter = new TalkAdapter(UIUtils.getContext(), mList, FuliDetilsActivity.this);
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mTalkListview.getLayoutParams();
                // Gives the list a fixed height of one y45 row per comment, so 4 comments give 4 ×
                // y45 and every row is laid out; the fit holds only while each row is that tall.
                mLayoutParams.height = (int) (getResources().getDimension(R.dimen.y45) * mTalkAdapter.getCount());
                mTalkListview.setLayoutParams(mLayoutParams);
                mTalkListview.setAdapter(mTalkAdapter);
            }
        });

        //3 设置点赞心形图标是否被点击
        IsFavourProtocol isFavourProtocol = new IsFavourProtocol();
        // Sets the heart icon once from the server's answer; the like and comment counts
        // themselves came from mData.
        isFavourProtocol.requestNet((String) mData.get("id"), new IsFavourProtocol.NetCallBack() {
            @Override
            public void done(boolean b) {
                if (b) {
                    // setCompoundDrawables uses the drawable's bounds, so each drawable is first
                    // sized to its own minimum width and height and then placed left of the text.
                    Drawable drawable = UIUtils.getResources().getDrawable(
                            R.mipmap.video_like);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mTalkVideoLike.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = UIUtils.getResources().getDrawable(
                            R.mipmap.video_like_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mTalkVideoLike.setCompoundDrawables(drawable, null, null, null);
                }
            }
        });

    }


    /**
     * 1，返回按钮
     * 2，设置文字超过一行，文字上面加一个布局
     * 3，点赞按钮，点赞或取消赞
     * 4，评论按钮
     */
    private void initListener() {
        //返回按钮，直接退回
        mTalkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The line count is only known after layout, so it is checked just before each draw.
        mTalkVideoText.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        //通过这个方法可以获取到控件的行数
                        int LineCount = mTalkVideoText.getLineCount();

                        // A title that wraps past one line makes mLayout2 y78 tall; nothing here
                        // shrinks it back if the title later fits on one line.
                        if (LineCount > 1) {
                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) mLayout2.getLayoutParams();
                            layoutParams.height = (int) UIUtils.getResources().getDimension(R.dimen.y78);
                            mLayout2.setLayoutParams(layoutParams);
                        }

                        // Returning true lets the current draw go ahead. The listener is never
                        // removed, so the check runs before every draw.
                        return true;
                    }
                });

        //点赞按钮，请求期间禁止重复点击
        mTalkVideoLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the unlike done() or the like success() or
                // cancel() callback runs; if none runs it stays disabled.
                mTalkVideoLike.setClickable(false);
                // The current like state is asked of the server again rather than read from the
                // icon, so the tap toggles whatever the server holds.
                IsFavourProtocol isFavourProtocol = new IsFavourProtocol();
                isFavourProtocol.requestNet((String) mData.get("id"),
                        new IsFavourProtocol.NetCallBack() {

                            @Override
                            public void done(boolean b) {
                                if (b) {
                                    UnFavourGifProtocol unFavourGifProtocol = new UnFavourGifProtocol();
                                    // Unliking lowers favourCount by one (12 becomes 11), shows
                                    // the hollow heart and sets result code 998.
                                    unFavourGifProtocol.requestNet((String) mData.get("id"), new UnFavourGifProtocol.NetCallBack() {
                                        @Override
                                        public void done() {
                                            mTalkVideoLike.setClickable(true);
                                            Drawable drawable = UIUtils.getResources().getDrawable(
                                                    R.mipmap.video_like_normal);
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                                    drawable.getMinimumHeight());
                                            mTalkVideoLike.setCompoundDrawables(drawable, null, null, null);
                                            mData.put("favourCount", (Integer) mData.get("favourCount") - 1);
                                            mTalkVideoLike.setText(Integer.toString((Integer) mData.get("favourCount")));
                                            setResult(998);
                                        }
                                    });
                                } else {
                                    FavourGifProtocol favourGifProtocol = new FavourGifProtocol();
                                    // Liking raises favourCount by one (12 becomes 13), shows the
                                    // filled heart, restores result code 999 and records a
                                    // statistics event.
                                    favourGifProtocol.requestNet((String) mData.get("id"), new FavourGifProtocol.NetCallBack() {
                                        @Override
                                        public void success() {
                                            mTalkVideoLike.setClickable(true);
                                            Drawable drawable = UIUtils.getResources().getDrawable(
                                                    R.mipmap.video_like);
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                                    drawable.getMinimumHeight());
                                            mTalkVideoLike.setCompoundDrawables(drawable, null, null, null);
                                            mData.put("favourCount", (Integer) mData.get("favourCount") + 1);
                                            mTalkVideoLike.setText(Integer.toString((Integer) mData.get("favourCount")));
                                            //赞了，告诉前个页面刷新
                                            SpUtils.putBoolean(UIUtils.getContext(), Constants.NEED_REFRESH, true);
                                            setResult(999);
                                            TJUtils.statistics("点赞");
                                        }

                                        @Override
                                        public void cancel() {
                                            // A failed like only frees the button; the icon, the
                                            // count and the result code stay as they were.
                                            mTalkVideoLike.setClickable(true);
                                        }
                                    });
                                }
                            }
                        });
            }
        });

        //评论按钮的点击事件
        mTalkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so text made only of spaces counts as empty.
                String content = mTalkEdittext.getText().toString().trim();
                // Only a logged-in user may post; otherwise the login page opens and the typed
                // text stays in the box.
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    if (!TextUtils.isEmpty(content)) {
                        // Blocks a second send while the request is in flight; done() or fail()
                        // re-enables it.
                        mTalkBtn.setClickable(false);
                        CommentProtocol commentProtocol = new CommentProtocol();
                        // The comment is tied to mObjectId; done receives the new comment's map in
                        // the form the list shows it.
                        commentProtocol.requestNet(content, mObjectId, new CommentProtocol.CommentCallBack() {
                            @Override
                            public void done(HashMap<String, Object> map) {
                                // The new comment goes to the top of the list.
                                mList.add(0, map);
                                ToastUtils.showToast("评论成功");
                                mTalkBtn.setClickable(true);
                                // The number beside the icon follows commentCount in mData, while
                                // the header follows mList.size(); each goes up by one here.
                                mData.put("commentCount", (Integer) mData.get("commentCount") + 1);
                                mTalkVideoTalk.setText(Integer.toString((Integer) mData.get("commentCount")));
                                mTalkCount.setText("评论  " + mList.size());
                                mTalkEdittext.setText("");
                                // Closes the keyboard after the box is cleared, using the edit
                                // text's window token.
                                hideInput(UIUtils.getContext(), mTalkEdittext);
                                mTalkAdapter.notifyDataSetChanged();
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTalkListview.getLayoutParams();
                                // The height is recomputed from getCount, so the list grows by one
                                // y45 row for the new comment.
                                params.height = (int) (getResources().getDimension(R.dimen.y45) * mTalkAdapter.getCount());
                                mTalkListview.setLayoutParams(params);
                                // Records a comment event with the analytics library.
                                MobclickAgent.onEvent(UIUtils.getContext(), "评论");
                            }

                            // A refused comment frees the send button; the text stays in the box.
                            @Override
                            public void fail() {
                                mTalkBtn.setClickable(true);
                            }
                        });

                    } else {
                        // Empty input shows a toast and sends nothing.
                        ToastUtils.showToast("别闹，你到底想说点啥？");
                    }
                } else {
                    startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                }
            }
        });
    }

    //隐藏键盘
    private void hideInput(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened, not only when it was shown implicitly.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cover is hidden once the player is prepared, so only a prepared player is started
        // again after onPause paused it.
        if (mTalkVideoImage.getVisibility() == View.GONE && !mTalkVideoView.isPlaying()) {
            mTalkVideoView.start();
        }
        // Starts this page's analytics session and asks the second analytics SDK to flush its
        // events.
        MobclickAgent.onResume(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the page is hidden; onResume starts it again.
        if (mTalkVideoView.isPlaying()) {
            mTalkVideoView.pause();
        }
        // Ends the analytics page session begun in onResume.
        MobclickAgent.onPause(this);
    }


}
