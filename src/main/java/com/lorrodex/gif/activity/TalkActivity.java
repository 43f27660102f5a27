/*
 * Shows one clip with its title, like and comment counts, plays its video on a loop, and lists its
 * comments below. The clip arrives as a map in the starting intent's "data" extra, held in mData;
 * the counts in that map are updated in place after each like, unlike or comment, so the labels
 * follow the map. Comments come from TalkProtocol into mList, and a new comment is put at the
 * front of that same list. The like, download, comment and share buttons first check a stored
 * login flag and open LoginActivity if it is not set. Like, download and comment buttons stay
 * unclickable while their request is in flight.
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
import com.lorrodex.gif.view.MyToast;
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

public class TalkActivity extends BaseActivity {


    /**
     * Each field below is filled by the generated ViewBinder, so it must stay non-private and keep
     * the type of the view in the layout.
     */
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
    @Bind(R.id.talk_video_share)
    ImageView mTalkVideoShare;
    @Bind(R.id.talk_video_download)
    ImageView mTalkVideoDownload;
    @Bind(R.id.talk_count)
    TextView mTalkCount;
    /**
     * The clip's record from the intent; "id", "title", "thumbnail", "mp4", "gifUrl", "url1m",
     * "imageRatio" and the two counts are read from it.
     */
    private HashMap<String, Object> mData;
    /**
     * Comment rows shown by the list; must be the same object the current mTalkAdapter was built
     * on, or notifyDataSetChanged will not show new rows.
     */
    private ArrayList<HashMap<String, Object>> mList = new ArrayList<>();
    private TalkProtocol mTalkProtocol;
    /**
     * The clip id copied from mData, used as the key for loading comments and posting new ones.
     */
    private String mObjectId;
    private TalkAdapter mTalkAdapter;
    private View mEmptyView;
    /**
     * Rebuilt on every share tap; MyShareListener and the report option dismiss whichever one was
     * made last.
     */
    private SharePopupwindow mSharePopupwindow;
    @Bind(R.id.talk_video_layout)
    RelativeLayout mTalkVideoLayout;
    @Bind(R.id.layout2)
    RelativeLayout mLayout2;

    /**
     * ButterKnife.bind must follow setContentView and come before initData, which reads the bound
     * views straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_activity, R.anim.finish_activity);
        setContentView(R.layout.activity_talk);
        ButterKnife.bind(this);
        initData();
        initListener();
    }


    /**
     * Sets up the player and labels from mData, then starts two requests, one for comments and one
     * for the like state, whose callbacks update the views when they return.
     */
    private void initData() {
        //得到数据
        Bundle bundle = getIntent().getExtras();
        // Precondition: the intent carries a "data" extra holding a HashMap; with no extras at
        // all, bundle is null and this line throws.
        mData = (HashMap) bundle.get("data");
        mTalkVideoLoading.setVisibility(View.VISIBLE);
        // One LayoutParams object is sized here and given to both the thumbnail and the video
        // view, so the still image covers exactly the area where the video will appear.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTalkVideoView.getLayoutParams();
        // imageRatio is read as height per unit of width. An Integer ratio of 1 on a 1080-pixel
        // screen width gives a height of 1080; a BigDecimal of 0.75 gives (int)(0.75 * 1080) =
        // 810. Any other type fails the BigDecimal cast.
        if(mData.get("imageRatio") instanceof Integer ){
            int width = SpUtils.getInt(UIUtils.getContext(), Constants.SCREEN_WIDTH);
            int value = (int) mData.get("imageRatio");
            params.height =   value * width;
        }else{
            int screenWidth = SpUtils.getInt(UIUtils.getContext(), Constants.SCREEN_WIDTH);
            BigDecimal ratio = (BigDecimal) mData.get("imageRatio");
            double value = ratio.doubleValue();
            params.height = (int) (value*screenWidth);

        }
        mTalkVideoImage.setLayoutParams(params);
        mTalkVideoView.setLayoutParams(params);
        Picasso.with(this).load((String) mData.get("thumbnail")).into(mTalkVideoImage);
        // The thumbnail stays on top with the loading spinner until the video is prepared;
        // prepareAsync keeps the main thread free while the source is fetched.
        mTalkVideoView.setDataSource(this, Uri.parse((String) mData.get("mp4")));
        mTalkVideoView.setLooping(true);
        mTalkVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once playback starts, the thumbnail and spinner are hidden so the video shows
                // through.
                mTalkVideoView.start();
                mTalkVideoImage.setVisibility(View.GONE);
                mTalkVideoLoading.setVisibility(View.GONE);

            }
        });
        mTalkVideoText.setText((String) mData.get("title"));
        // Appending an empty string turns whatever object is stored into text; the click handlers
        // later cast the same values to int, so they must be Integer there.
        mTalkVideoLike.setText(mData.get("favourCount") + "");
        mTalkVideoTalk.setText(mData.get("commentCount") + "");

        //请求网络,得到评论
        mTalkProtocol = new TalkProtocol();
        mObjectId = (String) mData.get("id");
        // An empty list stands until the comments arrive, so a comment sent before then has a
        // list to go to; the reply below replaces both.
        mTalkAdapter = new TalkAdapter(UIUtils.getContext(), mList, TalkActivity.this);
        mTalkListview.setAdapter(mTalkAdapter);
        mTalkProtocol.requestTalk(mObjectId, new TalkProtocol.TalkNetCallBack() {
            @Override
            public void done(ArrayList<HashMap<String, Object>> list) {
                mTalkPb.setVisibility(View.GONE);
                // mList and mTalkAdapter are replaced by the loaded comments here.
                mList = list;
                // The count label shows the number of comments loaded, not the commentCount from
                // mData.
                mTalkCount.setText("评论  "+list.size());
                mTalkAdapter = new TalkAdapter(UIUtils.getContext(), mList, TalkActivity.this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTalkListview.getLayoutParams();
                // The list is given a fixed height of one y45 row per comment, so all rows are
                // laid out at once; with 10 comments and y45 at 45 pixels the list is 450 pixels
                // tall, and with none it is 0.
                params.height = (int) (TalkActivity.this.getResources().getDimension(R.dimen.y45) * mTalkAdapter.getCount());
                mTalkListview.setLayoutParams(params);
                mTalkListview.setAdapter(mTalkAdapter);
            }
        });

        // Asks the server whether the current user already liked this clip and only swaps the
        // heart icon; the like count is not touched.
        IsFavourProtocol protocol = new IsFavourProtocol();
        protocol.requestNet((String) mData.get("id"), new IsFavourProtocol.NetCallBack() {
            @Override
            public void done(boolean isFavour) {
                if (isFavour) {
                    Drawable drawable = UIUtils.getResources().getDrawable(R.mipmap.video_like);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTalkVideoLike.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = UIUtils.getResources().getDrawable(R.mipmap.video_like_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTalkVideoLike.setCompoundDrawables(drawable, null, null, null);
                }
            }
        });
    }

    /**
     * Wires the back button, the title-height check and the like, download, comment and share
     * buttons. Each network callback updates views of this activity when it returns.
     */
    private void initListener() {
        mTalkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener runs before every draw and is never removed; when the title wraps past one
        // line, mLayout2 is set to the y78 height, and repeating this sets the same value each
        // time.
        mTalkVideoText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(mTalkVideoText.getLineCount() > 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayout2.getLayoutParams();
                    params.height = (int) UIUtils.getResources().getDimension(R.dimen.y78);
                    mLayout2.setLayoutParams(params);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
        mTalkVideoLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    // Disabled until the request finishes, so repeated taps cannot send
                    // overlapping favour or unfavour requests. Favour's cancel() turns it back on;
                    // if UnFavour or Favour never calls back, the button stays disabled.
                    mTalkVideoLike.setClickable(false);
                    IsFavourProtocol isFavourProtocol = new IsFavourProtocol();
                    // The state is asked for again on each tap instead of trusting the icon, so
                    // the tap toggles whatever the server currently holds.
                    isFavourProtocol.requestNet((String) mData.get("id"), new IsFavourProtocol.NetCallBack() {
                        @Override
                        public void done(boolean isFavour) {
                            if (isFavour) {
                                UnFavourGifProtocol unFavourGifProtocol = new UnFavourGifProtocol();
                                unFavourGifProtocol.requestNet((String) mData.get("id"), new UnFavourGifProtocol.NetCallBack() {
                                    @Override
                                    public void done() {
                                        mTalkVideoLike.setClickable(true);
                                        Drawable drawable = UIUtils.getResources().getDrawable(R.mipmap.video_like_normal);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        mTalkVideoLike.setCompoundDrawables(drawable, null, null, null);
                                        // Unlike lowers the stored count by one and shows it, for
                                        // example 12 becomes 11; the value in mData must be an
                                        // Integer for the cast.
                                        mData.put("favourCount", ((int) mData.get("favourCount")) - 1);
                                        mTalkVideoLike.setText(Integer.toString((int) mData.get("favourCount")));
                                    }
                                });
                            } else {
                                FavourGifProtocol favourGifProtocol = new FavourGifProtocol();
                                favourGifProtocol.requestNet((String) mData.get("id"), new FavourGifProtocol.NetCallBack() {
                                    @Override
                                    public void success() {
                                        mTalkVideoLike.setClickable(true);
                                        Drawable drawable = UIUtils.getResources().getDrawable(R.mipmap.video_like);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        mTalkVideoLike.setCompoundDrawables(drawable, null, null, null);
                                        // Like raises the stored count by one, for example 12
                                        // becomes 13, and sets the NEED_REFRESH flag in shared
                                        // preferences.
                                        mData.put("favourCount", ((int) mData.get("favourCount")) + 1);
                                        mTalkVideoLike.setText(Integer.toString((int) mData.get("favourCount")));
                                        //标示为需要刷新
                                        SpUtils.putBoolean(UIUtils.getContext(), Constants.NEED_REFRESH, true);
                                        TJUtils.statistics("点赞");
                                    }

                                    @Override
                                    public void cancel() {
                                        mTalkVideoLike.setClickable(true);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                }
            }
        });

        // Saves the clip's GIF under the download folder, skipping files already saved and keeping
        // the button unclickable until a result is known.
        mTalkVideoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    mTalkVideoDownload.setClickable(false);
                    if (FileUtils.isSDCardAvailable()) {
                        String path = Constants.SDCARD_DOWNLOAD + "/";
                        // The file name is the MD5Utils disk key of the GIF URL plus ".gif", so
                        // the same URL always maps to the same file; that is what lets the exists
                        // check below find an earlier save.
                        String gifLable = MD5Utils.hashKeyForDisk((String) mData.get("gifUrl")) + ".gif";
                        final File gifFile = new File(path, gifLable);
                        if (gifFile.exists()) {
                            MyToast.showProgressToast("你已经储存过这张gif了");
                            // Every early exit turns the button back on, otherwise it would stay
                            // dead after the first tap.
                            mTalkVideoDownload.setClickable(true);
                            return;
                        }
                        MyToast.showProgressToast("正在保存中...");
                        HttpUtils mHttpUtils = new HttpUtils();
                        // The two false flags ask xUtils not to resume a partial file and not to
                        // rename the target, so the download lands at exactly gifFile's path.
                        mHttpUtils.download((String) mData.get("gifUrl"), gifFile.getAbsolutePath(), false, false, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // The media scanner broadcast makes the new file visible to
                                // gallery apps without waiting for a rescan.
                                UIUtils.getContext().sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(gifFile)));
                                MyToast.showProgressToast("保存成功");
                                TJUtils.statistics("130_下载");
                                mTalkVideoDownload.setClickable(true);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                MyToast.showProgressToast("保存失败了");
                                mTalkVideoDownload.setClickable(true);
                            }
                        });

                    } else {
                        ToastUtils.showToast("没有插入sd卡");
                        mTalkVideoDownload.setClickable(true);
                    }
                } else {
                    startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                }
            }
        });
        mTalkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a message of only spaces counts as empty and gets the warning
                // toast instead of being sent.
                final String discuss_text = mTalkEdittext.getText().toString().trim();
                //判断是否登录
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    //判断用户是否输入内容
                    if (!TextUtils.isEmpty(discuss_text)) {
                        mTalkBtn.setClickable(false);
                        CommentProtocol commentProtocol = new CommentProtocol();
                        commentProtocol.requestNet(discuss_text, mObjectId, new CommentProtocol.CommentCallBack() {
                            @Override
                            public void done(HashMap<String, Object> data) {
                                // The new comment goes to index 0 of the list the adapter is built
                                // on, so it appears first after notifyDataSetChanged below.
                                mList.add(0, data);
                                ToastUtils.showToast("评论成功");
                                mTalkBtn.setClickable(true);
                                //主页面数据更改
                                mData.put("commentCount", ((int) mData.get("commentCount") + 1));
                                mTalkVideoTalk.setText(Integer.toString((int) mData.get("commentCount")));
                                mTalkCount.setText("评论  "+mList.size());
                                mTalkEdittext.setText("");
                                // Clearing the box and closing the keyboard happen only on
                                // success, so a failed send keeps the typed text.
                                hideInput(UIUtils.getContext(), mTalkEdittext);
                                mTalkAdapter.notifyDataSetChanged();
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTalkListview.getLayoutParams();
                                // The list height is worked out again from the new row count, one
                                // y45 per row, so the added row is not clipped.
                                params.height = (int) (TalkActivity.this.getResources().getDimension(R.dimen.y45) * mTalkAdapter.getCount());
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
                    // Each popup button id picks one platform; the same ShareAction is set up and
                    // sent in the case that matches, and ids with no case do nothing.
                    mSharePopupwindow = new SharePopupwindow(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final ProgressDialog dialog = new ProgressDialog(TalkActivity.this);
                            dialog.setMessage("正在分享中...请稍候");
                            // The progress dialog is handed to the Umeng share config so it can be
                            // shown while sharing runs.
                            Config.dialog = dialog;
                            ShareAction shareAction = new ShareAction(TalkActivity.this);
                            switch (v.getId()) {
                                case R.id.pop_weibo:
                                    shareAction.setPlatform(SHARE_MEDIA.SINA)
                                            .setCallback(new MyShareListener())
                                            .withMedia(new UMImage(UIUtils.getContext(), (String) mData.get("thumbnail")))
                                            .withText(mData.get("title") + "")
                                            .withTargetUrl(Constants.SHAREWEBSITE + mData.get("id"))
                                            .share();
                                    TJUtils.statistics("分享_微博");
                                    break;
                                case R.id.pop_wechatmoment:
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(new MyShareListener())
                                            .withMedia(new UMImage(UIUtils.getContext(), (String) mData.get("thumbnail")))
                                            .withText((String) mData.get("title"))
                                            .withTargetUrl(Constants.SHAREWEBSITE + mData.get("id"))
                                            .withTitle(mData.get("title") + "(来自@ soogif)")
                                            .share();
                                    TJUtils.statistics("分享_wechat朋友圈");
                                    break;
                                case R.id.pop_wechat:
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                                            .withMedia(new UMEmoji(UIUtils.getContext(), (String) mData.get("url1m")))
                                            .setCallback(new MyShareListener())
                                            .share();
                                    TJUtils.statistics("分享_微信");
                                    break;
                                case R.id.pop_qqfriend:
                                    shareAction.setPlatform(SHARE_MEDIA.QQ)
                                            .setCallback(new MyShareListener())
                                            .withMedia(new UMImage(UIUtils.getContext(), (String) mData.get("url1m")))
                                            .share();
                                    TJUtils.statistics("分享_qq");
                                    break;
                                case R.id.pop_qzone:
                                    shareAction.setPlatform(SHARE_MEDIA.QZONE)
                                            .setCallback(new MyShareListener())
                                            .withMedia(new UMImage(UIUtils.getContext(), (String) mData.get("url1m")))
                                            .withText(Constants.SHARE_CONTENT)
                                            .withTitle((String) mData.get("title"))
                                            .withTargetUrl(Constants.SHAREWEBSITE + mData.get("id"))
                                            .share();
                                    TJUtils.statistics("分享_QZONE");
                                    break;

                                case R.id.pop_report:
                                    // Report closes the share popup first, then asks for
                                    // confirmation before anything is sent.
                                    mSharePopupwindow.dismiss();
                                    MyAlertDialog myAlertDialog = new MyAlertDialog(TalkActivity.this);

                                    MyAlertDialog dialogs = myAlertDialog.builder();
                                    dialogs.setConfirm(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The report is sent only when mData is present;
                                            // nothing is shown if the request does not call back.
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

                                    // The cancel listener does nothing extra; the dialog is left
                                    // to handle its own closing.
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
                    Rect outRect = new Rect();
                    View view = getWindow().getDecorView();
                    view.getWindowVisibleDisplayFrame(outRect);
                    // The popup is anchored to the bottom of the talk_backg view, using the top
                    // edge of the window's visible frame as its vertical offset.
                    mSharePopupwindow.showAtLocation((View) findViewById(R.id.talk_backg), Gravity.BOTTOM, 0, outRect.top);

                } else {
                    startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                }
            }
        });
    }


    // 隐藏输入法
    private void hideInput(Context context, View view) {
        // Hiding goes through the window token of the given view, so that view must still be
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng onResume and onPause calls are paired so page time is measured between them;
        // Zhuge queued events are flushed each time the screen comes back.
        MobclickAgent.onResume(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Inner class so it can reach mSharePopupwindow; a new one is made for each share call.
     */
    class MyShareListener implements UMShareListener {
        @Override
        public void onResult(SHARE_MEDIA share_media) {

            TJUtils.statistics("分享");
            ToastUtils.showToast("分享成功");
            // Only a successful share closes the popup; after an error the popup stays open for
            // another try.
            mSharePopupwindow.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            ToastUtils.showToast("分享失败");
        }

        /**
         * A cancelled share shows nothing and leaves the popup open.
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }
}
