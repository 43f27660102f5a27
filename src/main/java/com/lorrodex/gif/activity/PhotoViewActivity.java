/*
 * Shows one animated item as a looping MP4 behind its thumbnail, with its title and its favourite,
 * comment and share counts. The user can favourite or unfavourite it, open comments, share, report
 * or save the GIF. All input comes from the launching intent's extras, read in initData once the
 * views are bound. Favourite changes record a state in mResultState, which a back press or an
 * outside touch turns into a result code before finishing. Playback pauses in onPause and while
 * the share panel is open, and restarts in onResume or on dismiss once the player is prepared.
 */
package com.lorrodex.gif.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.intface.ShareCB;
import com.lorrodex.gif.protocol.FavourGifProtocol;
import com.lorrodex.gif.protocol.InformProtocol;
import com.lorrodex.gif.protocol.IsFavourProtocol;
import com.lorrodex.gif.protocol.UnFavourGifProtocol;
import com.lorrodex.gif.utils.FileUtils;
import com.lorrodex.gif.utils.MD5Utils;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.lorrodex.gif.view.MyAlertDialog;
import com.lorrodex.gif.view.SharePopupwindow;
import com.github.library.bubbleview.BubbleTextVew;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.victor.loading.rotate.RotateLoading;
import com.yqritc.scalablevideoview.ScalableVideoView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;

/**
 * Reads the extras url, thumbnail, mp4, isfuli, objid, title, favourCount, shareCount and
 * commentCount. fromLike and position shape the result, and data is passed on to TalkActivity.
 */
public class PhotoViewActivity extends AppCompatActivity {

    @Bind(R.id.fragment_gif)
    ScalableVideoView mFragmentGif;


    @Bind(R.id.fragment_favorites)
    TextView mFragmentFavorites;
    @Bind(R.id.fragment_talk)
    TextView mFragmentTalk;
    @Bind(R.id.fragment_share)
    TextView mFragmentShare;
    @Bind(R.id.photo_rotateloading)
    RotateLoading mFragmentProgressbar;
    @Bind(R.id.photo_thumb)
    ImageView mPhotoThumb;
    @Bind(R.id.photo_bubble)
    BubbleTextVew mPhotoBubble;
    @Bind(R.id.photo_download)
    ImageView mPhotoDownload;
    /**
     * Boxed count shown on the favourite view. It is read from the favourCount extra and moves up
     * or down by one after each successful favour or unfavour request.
     */
    private Integer mFavourCount;

    /**
     * mUrl is the GIF itself, used for saving and for the image and emoji shares. mMp4Url feeds
     * the player and the video shares, and mThumbnailUrl covers the player until it is prepared.
     */
    private String mUrl, mMp4Url, mThumbnailUrl, mTitle;
    /**
     * Replaced by a new instance on each saveGif call that starts a download.
     */
    private HttpUtils mHttpUtils;
    private int mResultState = -1;//返回给上一界面的结果状态
    /**
     * When true, the share button shows a toast instead of opening the share panel; saving through
     * the download button is not affected.
     */
    private boolean mIsfuli;
    /** Set once prepareAsync calls back; the player may be started only after that. */
    private boolean mPrepared;
    /**
     * The values of these codes only matter against mResultState; the caller sees 255, 256 or 257
     * instead.
     */
    private static int FROMLIKENONE = 0;
    private static int FROMLIKECANCLE = 1;
    private static int FROMTALKNONE = 3;
    private static int FROMTALKNLIKED = 4;
    private static int FROMTALKCANCEL = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进场动画
        overridePendingTransition(R.anim.photoview_enter, 0);
        setContentView(R.layout.activity_photoview);
        // Binding has to come before initData and initListener, which read and configure the bound
        // fields at once.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    /**
     * Starts loading and playing the MP4, asks the server whether the item is already a favourite,
     * and fills in the title and counts. Each value comes from the intent's extras Bundle.
     */
    private void initData() {
        mUrl = getIntent().getExtras().getString("url");
        mThumbnailUrl = getIntent().getExtras().getString("thumbnail");
        // The thumbnail loads while the video prepares and is hidden in onPrepared, so the user
        // sees a still image instead of an empty player.
        Picasso.with(UIUtils.getContext()).load(mThumbnailUrl).into(mPhotoThumb);
        mMp4Url = getIntent().getExtras().getString("mp4");
        mIsfuli = getIntent().getExtras().getBoolean("isfuli");

        // The spinner runs from here until onPrepared stops it.
        mFragmentProgressbar.start();
        //gif显示
        mFragmentGif.setDataSource(UIUtils.getContext(), Uri.parse(mMp4Url));
        // With looping on, the clip replays without end.
        mFragmentGif.setLooping(true);
        mFragmentGif.prepareAsync(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The flag is set before start so that onResume and the share panel's dismiss
                // handler, which both check it, may start the player from now on.
                mPrepared = true;
                mFragmentGif.start();
                mFragmentProgressbar.stop();
                mPhotoThumb.setVisibility(View.GONE);
            }
        });


        IsFavourProtocol isFavourProtocol = new IsFavourProtocol();
        // The objid extra identifies the item in this and every other server request made here.
        isFavourProtocol.requestNet((String) getIntent().getExtras().get("objid"), new IsFavourProtocol.NetCallBack() {
            @Override
            public void done(boolean favoured) {
                if (favoured) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.main_favorites_select);
                    // setCompoundDrawables draws using the drawable's bounds, so the bounds are
                    // set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mFragmentFavorites.setCompoundDrawables(drawable, null, null, null);
                    mFragmentFavorites.setTextColor(Color.parseColor("#00fea4"));
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.main_favorites_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mFragmentFavorites.setCompoundDrawables(drawable, null, null, null);
                    mFragmentFavorites.setTextColor(Color.parseColor("#979797"));
                }
            }
        });

        mTitle = getIntent().getExtras().getString("title");
        mPhotoBubble.setText(mTitle);
        // Cast to Integer, so favourCount has to be stored as an int. The "" + prefix turns the
        // value into text, giving "null" when the extra is absent; shareCount and commentCount
        // below are shown the same way.
        mFavourCount = (Integer) getIntent().getExtras().get("favourCount");
        mFragmentFavorites.setText("" + mFavourCount);
        mFragmentShare.setText("" + getIntent().getExtras().get("shareCount"));
        mFragmentTalk.setText("" + getIntent().getExtras().get("commentCount"));
    }

    /**
     * Wires the four action views. Only the favourite handler changes the state that the result
     * code depends on.
     */
    private void initListener() {

        mFragmentFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // For a user who is not logged in, nothing happens: no request is made and no
                // message is shown.
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    FavourGifProtocol favourGifProtocol = new FavourGifProtocol();
                    // The view stays unclickable until a callback re-enables it, so repeated taps
                    // cannot send overlapping requests.
                    mFragmentFavorites.setClickable(false);
                    favourGifProtocol.requestNet((String) getIntent().getExtras().get("objid"), new FavourGifProtocol.NetCallBack() {
                        @Override
                        public void success() {
                            Animation animation = AnimationUtils.loadAnimation(UIUtils.getContext(), R.anim.scale);
                            mFragmentFavorites.startAnimation(animation);
                            // Example: a count of 12 becomes 13, and the icon and text switch to
                            // the selected look.
                            mFavourCount++;
                            mFragmentFavorites.setText("" + String.valueOf(mFavourCount));
                            Drawable drawable = getResources().getDrawable(R.mipmap.main_favorites_select);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mFragmentFavorites.setCompoundDrawables(drawable, null, null, null);
                            mFragmentFavorites.setTextColor(Color.parseColor("#00fea4"));
                            // fromLike picks the code the caller will get. From the favourites
                            // list a new favour maps to 256, otherwise to 257.
                            if (getIntent().getExtras().getBoolean("fromLike")) {//从喜爱界面过来
                                mResultState = FROMLIKENONE;
                            } else {//从talk界面过来
                                mResultState = FROMTALKNLIKED;
                            }
                            mFragmentFavorites.setClickable(true);
                            TJUtils.statistics("点赞");
                        }

                        // When the protocol reports cancel, a separate unfavour request is sent,
                        // and the view stays disabled until that request's done callback runs.
                        @Override
                        public void cancel() {
                            mFragmentFavorites.setClickable(false);
                            UnFavourGifProtocol unFavourGifProtocol = new UnFavourGifProtocol();
                            unFavourGifProtocol.requestNet((String) getIntent().getExtras().get("objid"), new UnFavourGifProtocol.NetCallBack() {
                                @Override
                                public void done() {
                                    Animation animation = AnimationUtils.loadAnimation(UIUtils.getContext(), R.anim.scale);
                                    mFragmentFavorites.startAnimation(animation);
                                    // Example: 13 becomes 12, and the icon and text return to the
                                    // normal grey look.
                                    mFavourCount--;
                                    mFragmentFavorites.setText("" + String.valueOf(mFavourCount));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.main_favorites_normal);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    mFragmentFavorites.setCompoundDrawables(drawable, null, null, null);
                                    mFragmentFavorites.setTextColor(Color.parseColor("#979797"));
                                    // From the favourites list this records FROMLIKECANCLE, which
                                    // later returns 255 together with the item's position;
                                    // otherwise the caller gets 257.
                                    if (getIntent().getExtras().getBoolean("fromLike")) {//从喜爱界面过来
                                        mResultState = FROMLIKECANCLE;
                                    } else {//从talk界面过来
                                        mResultState = FROMTALKCANCEL;
                                    }
                                    mFragmentFavorites.setClickable(true);
                                }
                            });
                        }
                    });
                }
            }
        });

        mFragmentTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the data extra unchanged; this activity does not read it itself.
                Intent intent = new Intent(UIUtils.getContext(), TalkActivity.class);
                intent.putExtra("data", getIntent().getSerializableExtra("data"));
                startActivity(intent);
            }
        });
        mFragmentShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsfuli) {
                    ToastUtils.showToast("福利图自己藏好吧,不能分享哦~");
                } else {
                    showPopupwindow();
                }
            }
        });
        mPhotoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGif();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * overridePendingTransition runs after super.finish so the exit animation applies to this
     * closing. Both the back key and outside touches finish through here.
     */
    @Override
    public void finish() {
        super.finish();
        //退场动画
        overridePendingTransition(0, R.anim.photoview_exit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed. On ACTION_DOWN, if the
     * focused view is null or is not an image or text view, the result is set from mResultState
     * and the activity finishes. Example: favour then unfavour from the favourites list leaves
     * FROMLIKECANCLE, so the caller gets 255 with position. With no favourite change, mResultState
     * stays -1, setResult is skipped and the default result stands.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHide(v)) {
                Intent intent = new Intent();
                if (mResultState == FROMLIKECANCLE) {
                    // position is cast to Integer and unboxed, so the launching intent has to
                    // carry it whenever fromLike is set.
                    intent.putExtra("position", ((Integer) getIntent().getExtras().get("position")).intValue());
                    setResult(255, intent);
                } else if (mResultState == FROMLIKENONE || mResultState == FROMTALKNONE) {
                    setResult(256);
                } else if (mResultState == FROMTALKNLIKED || mResultState == FROMTALKCANCEL) {
                    setResult(257);
                }
                finish();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns true when no view has focus or the focused view is neither an ImageView nor a
     * TextView. Widgets that extend TextView, such as buttons, also count as false.
     */
    private boolean isShouldHide(View v) {
        if (v == null) {
            return true;
        }
        if (v instanceof ImageView || v instanceof TextView) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True from showPopupwindow until the panel's dismiss listener runs. onResume reads it to
     * leave playback paused while the panel is up.
     */
    private boolean isPopShow = false;
    /**
     * Click handler shared by the share panel's items. Each click first gives the share SDK a
     * progress dialog through Config.dialog and builds a share action, a video with a thumbnail
     * and a ShareCB holding the objid, the share count and the share view. The clicked view's id
     * then picks the platform and the media.
     */
    private View.OnClickListener mItemOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ProgressDialog dialog = new ProgressDialog(PhotoViewActivity.this);
            dialog.setMessage("正在分享中...请稍候");
            Config.dialog = dialog;
            ShareAction share = new ShareAction(PhotoViewActivity.this);
            final UMVideo umVideo = new UMVideo(mMp4Url);
            umVideo.setThumb(new UMImage(UIUtils.getContext(), mThumbnailUrl));
            // shareCount is cast to Integer here, while the share view's text in initData accepts
            // a value of any type.
            ShareCB shares = new ShareCB(getIntent().getExtras().getString("objid"),
                    (Integer) (getIntent().getExtras().get("shareCount")), mFragmentShare);
            switch (v.getId()) {
                case R.id.pop_weibo:
                    // Weibo gets the thumbnail as its image and the MP4 link appended to the text.
                    share.setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(new UMImage(UIUtils.getContext(), mThumbnailUrl))
                            .withText(mTitle + "  (来自@ soogif:动图阅读神器，老司机的必备干粮)下载地址:http://gifs.example  点击播放:" + mMp4Url).setCallback(shares).share();
                    TJUtils.statistics("分享_微博");
                    break;
                case R.id.pop_qzone:
                    // QZone and QQ both get the GIF url as the image; QZone also adds text and the
                    // title.
                    share.setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(new UMImage(UIUtils.getContext(), mUrl))
                            .withText("(来自@ soogif:动图阅读神器，老司机的必备干粮)下载地址:http://gifs.example")
                            .withTitle(mTitle).setCallback(shares).share();
                    TJUtils.statistics("分享_QZONE");
                    break;
                case R.id.pop_qqfriend:
                    share.setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(new UMImage(UIUtils.getContext(), mUrl))
                            .setCallback(shares).share();
                    TJUtils.statistics("分享_qq");
                    break;
                case R.id.pop_wechat:
                    // WeChat receives the GIF url as an emoji rather than as an image.
                    share.setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(new UMEmoji(UIUtils.getContext(), mUrl)).setCallback(shares).share();
                    TJUtils.statistics("分享_微信");
                    break;
                case R.id.pop_wechatmoment:
                    // Moments gets the video built above, with the MP4 url as the link target.
                    share.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(umVideo)
                            .withText(mTitle)
                            .withTargetUrl(mMp4Url)
                            .withTitle(mTitle + "(来自@ soogif)")
                            .setCallback(shares).share();
                    TJUtils.statistics("分享_wechat朋友圈");
                    break;
                case R.id.pop_report:
                    // Reporting asks for confirmation first, and the report is sent only when
                    // objid is present. The cancel listener has no action of its own.
                    MyAlertDialog myAlertDialog = new MyAlertDialog(PhotoViewActivity.this);
                    MyAlertDialog dialogs = myAlertDialog.builder();
                    dialogs.setConfirm(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getIntent().getExtras().getString("objid") != null) {
                                InformProtocol informProtocol = new InformProtocol();
                                informProtocol.Inform(getIntent().getExtras().getString("objid"), new InformProtocol.InformCallBack() {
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
                // A view with the download id that is clicked through this handler saves the GIF
                // just as the download button does.
                case R.id.photo_download:
                    saveGif();
                    break;
            }
        }
    };

    /**
     * Pauses playback before showing the panel at the bottom centre over pop_layout. On dismiss,
     * playback restarts only if the player is prepared, and isPopShow covers the time in between.
     */
    private void showPopupwindow() {
        final SharePopupwindow sharePopupwindow = new SharePopupwindow(mItemOnclick);
        isPopShow = true;
        sharePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Playback resumes on dismiss only when it is prepared and not already running.
                if (mFragmentGif.getMediaPlayer() != null && mFragmentGif != null && !mFragmentGif.isPlaying() && mPrepared) {
                    mFragmentGif.start();
                }
                isPopShow = false;//当popu隐藏时
            }
        });
        if (mFragmentGif.getMediaPlayer() != null && mFragmentGif != null && mFragmentGif.isPlaying()) {
            mFragmentGif.pause();
        }
        sharePopupwindow.showAtLocation((View) findViewById(R.id.pop_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The file name is the value MD5Utils.hashKeyForDisk returns for mUrl, plus .gif. If that file
     * already exists, only a toast is shown and nothing is downloaded. With no SD card available,
     * only a toast is shown.
     */
    private void saveGif() {
        if (FileUtils.isSDCardAvailable()) {
            String path = Constants.SDCARD_DOWNLOAD + "/";
            String gifLable = MD5Utils.hashKeyForDisk(mUrl) + ".gif";
            final File gifFile = new File(path, gifLable);
            if (gifFile.exists()) {//下载过gif了
                ToastUtils.showToast("你已经储存过这张gif了");
            } else {
                ToastUtils.showToast("正在保存中...");
                mHttpUtils = new HttpUtils();
                // The two false flags are xUtils' autoResume and autoRename, so a partial file is
                // not resumed and a name clash is not renamed.
                mHttpUtils.download(mUrl, gifFile.getAbsolutePath(), false,
                        false, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // The scan broadcast adds the new file to the media store, where
                                // gallery apps can see it.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(gifFile)));
                                ToastUtils.showToast("保存成功");
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.showToast("保存失败了");
                            }
                        });
            }
        } else {
            ToastUtils.showToast("没有插入sd卡");
        }
    }

    /**
     * Handles only the back key on ACTION_DOWN. It sets the same result as an outside touch,
     * finishes and returns true so the key is consumed; any other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            if (mResultState == FROMLIKECANCLE) {
                intent.putExtra("position", ((Integer) getIntent().getExtras().get("position")).intValue());
                setResult(255, intent);
            } else if (mResultState == FROMLIKENONE || mResultState == FROMTALKNONE) {
                setResult(256);
            } else if (mResultState == FROMTALKNLIKED || mResultState == FROMTALKCANCEL) {
                setResult(257);
            }
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is not restarted while the share panel is open, so it waits for dismiss; before
        // the player is prepared, onPrepared starts it.
        if (mFragmentGif != null && mFragmentGif.getMediaPlayer() != null && !mFragmentGif.isPlaying() && !isPopShow && mPrepared) {
            mFragmentGif.start();
        }
        // Umeng session statistics pair this call with the one in onPause, and the Zhuge SDK is
        // asked to flush on every resume.
        MobclickAgent.onResume(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback when the activity leaves the foreground. onResume restarts
        // it unless the share panel is still open.
        if (mFragmentGif != null && mFragmentGif.getMediaPlayer() != null && mFragmentGif.isPlaying()) {
            mFragmentGif.pause();
        }
        MobclickAgent.onPause(this);
    }
}
