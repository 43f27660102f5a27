/*
 * Shows one item passed in the launching intent: it plays the item's mp4 in a looping video view
 * over its thumbnail and lists its comments. It also lets the user like or unlike the item, save
 * its gif to external storage, post a comment, share it or report it. onCreate binds the views and
 * sets a default result, then initData fills the screen from the intent's data map and starts the
 * network requests, and initListener attaches the click handlers. Every handler shares the map
 * mData, whose favourCount and commentCount entries are kept in step with the counters shown.
 * Posting and sharing open LoginActivity instead while the login flag in preferences is unset.
 */
package com.lorrodex.gif.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.lorrodex.gif.protocol.InformProtocol;
import com.lorrodex.gif.protocol.IsFavourProtocol;
import com.lorrodex.gif.protocol.TalkProtocol;
import com.lorrodex.gif.protocol.UnFavourGifProtocol;
import com.lorrodex.gif.utils.FileUtils;
import com.lorrodex.gif.utils.MD5Utils;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.lorrodex.gif.view.MyAlertDialog;
import com.lorrodex.gif.view.SharePopupwindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.yqritc.scalablevideoview.ScalableVideoView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class DetilsActivity extends BaseActivity {

    @Bind(R.id.talk_back)
    ImageView mTalkBack;
    @Bind(R.id.talk_listview)
    ListView mTalkListview;
    @Bind(R.id.talk_edittext)
    EditText mTalkEdittext;
    @Bind(R.id.talk_btn)
    ImageView mTalkBtn;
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
    @Bind(R.id.talk_video_share)
    ImageView mTalkVideoShare;
    @Bind(R.id.talk_video_download)
    ImageView mTalkVideoDownload;
    @Bind(R.id.talk_count)
    TextView mTalkCount;
    @Bind(R.id.layout2)
    RelativeLayout mLayout2;

    /**
     * Comment rows from TalkProtocol; an empty list until requestTalk calls back, so a comment
     * posted before then still has a list to go to.
     */
    private ArrayList<HashMap<String, Object>> mList = new ArrayList<>();
    /**
     * The map passed as the "data" extra. Handlers read its id, urls and title from here and
     * update its favourCount and commentCount entries in place, so the next change starts from the
     * number already on screen.
     */
    private HashMap<String, Object> mData;
    private TalkProtocol mTalkProtocol;
    /**
     * Built anew on each share tap. MyShareListener dismisses the most recent one after a share
     * succeeds.
     */
    private SharePopupwindow mSharePopupwindow;
    /**
     * The item id, read from mData once in initData and used both to load the comments and to post
     * new ones.
     */
    private String mObjectId;
    /**
     * Starts over the empty list and is replaced by one over the fetched list. The comment handler
     * notifies whichever adapter is current.
     */
    private TalkAdapter mTalkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_activity, R.anim.finish_activity);
        setContentView(R.layout.activity_detils);
        ButterKnife.bind(this);
        // Result 999 is set up front so the caller receives it even when nothing changes. Only the
        // like and unlike handlers set the result again later.
        setResult(999);
        // Keeps the keyboard closed when the screen opens, even though the comment box is part of
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initData must come after ButterKnife.bind because it writes to the bound views.
        // initListener comes after initData because its handlers read mData, which initData sets.
        initData();
        initListener();
    }

    private void initData() {

        // The launching intent must carry a HashMap under "data"; every later read of mData
        // depends on this.
        mData = (HashMap<String, Object>) getIntent().getExtras().get("data");
        // The spinner shows until the player is prepared.
        mTalkVideoLoading.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTalkVideoView.getLayoutParams();
        // imageRatio is handled only as an Integer or a BigDecimal, and in both cases the video
        // height is the ratio times the screen width stored in preferences. For example, a
        // BigDecimal of 0.75 with a width of 1080 gives 810, while an Integer of 1 gives 1080.
        if (mData.get("imageRatio") instanceof Integer) {
            int screenWidth = SpUtils.getInt(UIUtils.getContext(), Constants.SCREEN_WIDTH);
            layoutParams.height = (Integer) mData.get("imageRatio") * screenWidth;
        } else {
            double screenWidth = SpUtils.getInt(UIUtils.getContext(), Constants.SCREEN_WIDTH);
            layoutParams.height = (int) (((BigDecimal) mData.get("imageRatio")).doubleValue() * screenWidth);
        }

        // The thumbnail gets the same params object as the video, so it covers exactly the video's
        // area until playback starts.
        mTalkVideoView.setLayoutParams(layoutParams);
        mTalkVideoImage.setLayoutParams(layoutParams);
        Picasso.with(this).load((String) mData.get("thumbnail")).into(mTalkVideoImage);

        mTalkVideoView.setDataSource(this, Uri.parse((String) mData.get("mp4")));
        mTalkVideoView.setLooping(true);
        // prepareAsync returns at once. When the player is ready, the video starts and both the
        // thumbnail and the spinner are hidden, so the thumbnail only shows while the video loads.
        mTalkVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mTalkVideoView.start();
                mTalkVideoImage.setVisibility(View.GONE);
                mTalkVideoLoading.setVisibility(View.GONE);
            }
        });

        mTalkVideoText.setText((String) mData.get("title"));
        // The counts are shown by string concatenation, which accepts any type in the map. The
        // like and comment handlers later cast these entries to int, so they must hold Integers by
        // then.
        mTalkVideoLike.setText(mData.get("favourCount") + "");
        mTalkVideoTalk.setText(mData.get("commentCount") + "");

        mTalkProtocol = new TalkProtocol();
        mObjectId = (String) mData.get("id");
        // An empty list stands until the comments arrive, so a comment sent before then has a
        // list to go to; the reply below replaces both.
        mTalkAdapter = new TalkAdapter(UIUtils.getContext(), mList, DetilsActivity.this);
        mTalkListview.setAdapter(mTalkAdapter);
        mTalkProtocol.requestTalk(mObjectId, new TalkProtocol.TalkNetCallBack() {
            @Override
            public void done(ArrayList<HashMap<String, Object>> list) {
                mTalkPb.setVisibility(View.GONE);
                // mList is pointed at the fetched list, so comments posted from now on go into the
                // list the new adapter shows rather than the empty placeholder.
                mList = list;
                mTalkCount.setText("评论  " + list.size());
                mTalkAdapter = new TalkAdapter(UIUtils.getContext(), mList, DetilsActivity.this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTalkListview.getLayoutParams();
                // The list view is sized to its row count times the y45 dimension, so all rows are
                // laid out in the page rather than scrolled inside the list. For example, 12
                // comments give a height of 12 × y45.
                layoutParams.height = (int) (getResources().getDimension(R.dimen.y45) * mTalkAdapter.getCount());
                mTalkListview.setLayoutParams(layoutParams);
                mTalkListview.setAdapter(mTalkAdapter);
            }
        });

        IsFavourProtocol isFavourProtocol = new IsFavourProtocol();
        // A separate check picks the filled or the empty like icon. setBounds is required because
        // setCompoundDrawables draws nothing for a drawable whose bounds are unset.
        isFavourProtocol.requestNet((String) mData.get("id"), new IsFavourProtocol.NetCallBack() {
            @Override
            public void done(boolean b) {
                if (b) {
                    Drawable drawable1 = UIUtils.getResources().getDrawable(R.mipmap.video_like);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mTalkVideoLike.setCompoundDrawables(drawable1, null, null, null);
                } else {
                    Drawable drawable2 = UIUtils.getResources().getDrawable(R.mipmap.video_like_normal);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    mTalkVideoLike.setCompoundDrawables(drawable2, null, null, null);
                }
            }
        });

    }

    private void initListener() {

        mTalkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen returns whichever result code was set last.
                finish();
            }
        });

        // Taller title bar when the title wraps to more than one line
        mTalkVideoText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before every draw of the title. It only ever raises the bar to y78 and
                // never lowers it again, and returning true lets each draw go ahead.
                if (mTalkVideoText.getLineCount() > 1) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayout2.getLayoutParams();
                    layoutParams.height = (int) UIUtils.getResources().getDimension(R.dimen.y78);
                    mLayout2.setLayoutParams(layoutParams);
                }
                return true;
            }
        });

        mTalkVideoLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until a request completes, so repeated taps cannot send a second like
                // or unlike. A failed like turns it back on in cancel(); a failed unlike has no
                // callback and leaves the button inert.
                mTalkVideoLike.setClickable(false);
                IsFavourProtocol isFavourProtocol = new IsFavourProtocol();
                // The current like state is asked of the server afresh, not read from the icon,
                // and the opposite request is then sent.
                isFavourProtocol.requestNet((String) mData.get("id"), new IsFavourProtocol.NetCallBack() {
                    @Override
                    public void done(boolean b) {
                        if (b) {
                            UnFavourGifProtocol unFavourGifProtocol = new UnFavourGifProtocol();
                            unFavourGifProtocol.requestNet((String) mData.get("id"), new UnFavourGifProtocol.NetCallBack() {
                                @Override
                                public void done() {
                                    mTalkVideoLike.setClickable(true);
                                    Drawable drawable2 = UIUtils.getResources().getDrawable(R.mipmap.video_like_normal);
                                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                                    mTalkVideoLike.setCompoundDrawables(drawable2, null, null, null);
                                    // The count is changed in mData and then displayed from mData,
                                    // so repeated toggles stay consistent. The cast requires
                                    // favourCount to be an Integer.
                                    mData.put("favourCount", (int) mData.get("favourCount") - 1);
                                    mTalkVideoLike.setText(Integer.toString((int) mData.get("favourCount")));
                                    // 998 marks an unlike for the caller, and a later like sets
                                    // 999 again.
                                    setResult(998);
                                }
                            });
                        } else {
                            FavourGifProtocol favourGifProtocol = new FavourGifProtocol();
                            favourGifProtocol.requestNet((String) mData.get("id"), new FavourGifProtocol.NetCallBack() {
                                @Override
                                public void success() {
                                    mTalkVideoLike.setClickable(true);
                                    Drawable drawable1 = UIUtils.getResources().getDrawable(R.mipmap.video_like);
                                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                    mTalkVideoLike.setCompoundDrawables(drawable1, null, null, null);
                                    mData.put("favourCount", (int) mData.get("favourCount") + 1);
                                    mTalkVideoLike.setText(Integer.toString((int) mData.get("favourCount")));
                                    // A like also sets the NEED_REFRESH preference flag, which
                                    // this class only writes and never reads.
                                    SpUtils.putBoolean(UIUtils.getContext(), Constants.NEED_REFRESH, true);
                                    TJUtils.statistics("点赞");
                                    setResult(999);
                                }

                                @Override
                                public void cancel() {
                                    mTalkVideoLike.setClickable(true);
                                }
                            });
                        }
                    }
                });
            }
        });

        mTalkVideoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at the start of a tap. Every branch below turns it back
                // on: the local branches do so immediately, and the network branch only once the
                // download succeeds or fails.
                mTalkVideoDownload.setClickable(false);
                if (FileUtils.isSDCardAvailable()) {
                    String path = Constants.SDCARD_DOWNLOAD + "/";
                    // The file name is a hash of the gif url plus ".gif", so a given url always
                    // maps to the same file. That is why an existing file is taken to mean the gif
                    // was saved before.
                    String fileName = MD5Utils.hashKeyForDisk((String) mData.get("gifUrl")) + ".gif";
                    final File gifFile = new File(path, fileName);
                    if (gifFile.exists()) {
                        ToastUtils.showToast("你已经储存过这张gif了");
                        mTalkVideoDownload.setClickable(true);
                    } else {
                        ToastUtils.showToast("正在保存中...");
                        HttpUtils mHttpUtils = new HttpUtils();
                        // The two false flags ask xUtils neither to resume a partial file nor to
                        // rename the file from the response, so the hashed name is kept.
                        mHttpUtils.download((String) mData.get("gifUrl"), gifFile.getAbsolutePath(), false, false, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // A media-scan broadcast for the new file makes it visible to
                                // gallery apps.
                                UIUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(gifFile)));
                                ToastUtils.showToast("保存成功");
                                TJUtils.statistics("130_下载");
                                mTalkVideoDownload.setClickable(true);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.showToast("保存失败了");
                                mTalkVideoDownload.setClickable(true);
                            }
                        });
                    }
                } else {
                    ToastUtils.showToast("没有插入sd卡");
                    mTalkVideoDownload.setClickable(true);
                }
            }
        });

        mTalkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace is trimmed first, so text made only of spaces counts as empty and is
                // refused.
                String content = mTalkEdittext.getText().toString().trim();
                // When the user is not logged in, the login screen opens instead and the typed
                // text stays in the box.
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    if (!TextUtils.isEmpty(content)) {
                        // The send button stays disabled while the request is out, and both done
                        // and fail turn it back on.
                        mTalkBtn.setClickable(false);
                        CommentProtocol commentProtocol = new CommentProtocol();
                        commentProtocol.requestNet(content, mObjectId, new CommentProtocol.CommentCallBack() {
                            @Override
                            public void done(HashMap<String, Object> map) {
                                // A new comment goes at the top to match the list order.
                                mList.add(0, map);
                                ToastUtils.showToast("评论成功");
                                mTalkBtn.setClickable(true);
                                // commentCount in mData tracks the server's total, while
                                // mTalkCount shows the size of the loaded list; both go up by one
                                // here.
                                mData.put("commentCount", (int) mData.get("commentCount") + 1);
                                mTalkVideoTalk.setText(Integer.toString((int) mData.get("commentCount")));
                                mTalkCount.setText("评论  " + mList.size());
                                mTalkEdittext.setText("");
                                hideInput(UIUtils.getContext(), mTalkEdittext);
                                // After the adapter is notified, the list height is recomputed,
                                // since the list is sized to fit every row. For example, 5 rows
                                // grow to 6 × y45.
                                mTalkAdapter.notifyDataSetChanged();
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTalkListview.getLayoutParams();
                                params.height = (int) (getResources().getDimension(R.dimen.y45) * mTalkAdapter.getCount());
                                mTalkListview.setLayoutParams(params);
                                MobclickAgent.onEvent(UIUtils.getContext(), "评论");
                            }

                            // A refused comment frees the send button; the text stays in the box.
                            @Override
                            public void fail() {
                                mTalkBtn.setClickable(true);
                            }
                        });
                    } else {
                        ToastUtils.showToast("别闹，你到底想说点啥？");
                    }
                } else {
                    startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                }
            }
        });

        mTalkVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    // Each tap builds a new popup. Its listener switches on the id of the tapped
                    // view to pick one share target or the report action.
                    mSharePopupwindow = new SharePopupwindow(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final ProgressDialog pd = new ProgressDialog(DetilsActivity.this);
                            pd.setMessage("正在分享中...请稍候");
                            // The progress dialog is handed to the share library's Config, which
                            // shows it while a share is in progress.
                            Config.dialog = pd;
                            ShareAction shareAction = new ShareAction(DetilsActivity.this);
                            switch (v.getId()) {
                                case R.id.pop_wechat:
                                    // The share targets differ in what they send. Some send the
                                    // url1m media alone, while others send the thumbnail with the
                                    // title and a link made of SHAREWEBSITE plus the item id.
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(new UMEmoji(UIUtils.getContext(), (String) mData.get("url1m"))).setCallback(new MyShareListener()).share();
                                    TJUtils.statistics("分享_微信");
                                    break;
                                case R.id.pop_wechatmoment:
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new MyShareListener()).withMedia(new UMImage(UIUtils.getContext(), (String) mData.get("thumbnail"))).withText((String) mData.get("title")).withTargetUrl(Constants.SHAREWEBSITE + mData.get("id")).withTitle(mData.get("title") + "(来自@ soogif)").share();
                                    TJUtils.statistics("分享_wechat朋友圈");
                                    break;
                                case R.id.pop_weibo:
                                    shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(new MyShareListener()).withMedia(new UMImage(UIUtils.getContext(), (String) mData.get("thumbnail"))).withText("" + mData.get("title")).withTargetUrl(Constants.SHAREWEBSITE + mData.get("id")).share();
                                    TJUtils.statistics("分享_微博");
                                    break;
                                case R.id.pop_qqfriend:
                                    shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(new MyShareListener()).withMedia(new UMImage(UIUtils.getContext(), (String) mData.get("url1m"))).share();
                                    TJUtils.statistics("分享_qq");
                                    break;
                                case R.id.pop_qzone:
                                    shareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(new MyShareListener()).withMedia(new UMImage(UIUtils.getContext(), (String) mData.get("url1m"))).withText(Constants.SHARE_CONTENT).withTitle((String) mData.get("title")).withTargetUrl(Constants.SHAREWEBSITE + mData.get("id")).share();
                                    TJUtils.statistics("分享_QZONE");
                                    break;
                                case R.id.pop_report:
                                    // For a report, the popup closes first and a confirm dialog
                                    // opens. Only the confirm button sends the report; the cancel
                                    // button does nothing beyond closing the dialog.
                                    mSharePopupwindow.dismiss();
                                    MyAlertDialog myAlertDialog = new MyAlertDialog(DetilsActivity.this);
                                    MyAlertDialog dialogs = myAlertDialog.builder();
                                    dialogs.setConfirm(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The report goes out only while the item map is
                                            // present, and success is announced with a toast and
                                            // an analytics event.
                                            if (mData != null) {
                                                InformProtocol informProtocol = new InformProtocol();
                                                informProtocol.Inform((String) mData.get("id"), new InformProtocol.InformCallBack() {
                                                    @Override
                                                    public void done() {
                                                        ToastUtils.showToast("举报成功");
                                                        TJUtils.statistics("举报");
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    dialogs.setCancel(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                                    dialogs.showDialog();
                                    break;
                            }
                        }
                    });

                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int top = frame.top;
                    // The popup is anchored to the bottom of the talk_backg view and offset by the
                    // top of the window's visible frame, as read just above.
                    mSharePopupwindow.showAtLocation((View) DetilsActivity.this.findViewById(R.id.talk_backg), Gravity.BOTTOM, 0, top);
                } else {
                    startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                }
            }
        });
    }

    /**
     * Reports the outcome of each share with a toast. Only a successful share dismisses the popup,
     * so after an error or a cancel the popup stays open for another try.
     */
    class MyShareListener implements UMShareListener {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            TJUtils.statistics("分享");
            ToastUtils.showToast("分享成功");
            mSharePopupwindow.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    }

    /**
     * Closes the soft keyboard through the window token of the given view, which is only valid
     * while that view is attached to a window.
     */
    private void hideInput(Context context, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is opened here and closed in onPause, so the two calls must stay
        // paired. The second SDK's queued events are flushed on every resume.
        MobclickAgent.onResume(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
