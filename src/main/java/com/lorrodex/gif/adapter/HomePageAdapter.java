/*
 * Binds a list of feed items, each a HashMap of server fields, to rows that show a looping video
 * over a cover image, with title, like, comment, share and download controls. When no row is
 * passed in, getView inflates video_item and lets ButterKnife fill the adapter's bound fields. It
 * then copies those fields into a ViewHolder kept as the row's tag, and later calls reuse that
 * holder after stopping its video. Every getView call sets all listeners again, so they capture
 * the current position and holder. Playback starts at once on Wi-Fi and otherwise waits for the
 * start button. Download, share and like first check the IS_LOGINED flag and open LoginActivity
 * when it is false.
 */
package com.lorrodex.gif.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.activity.LoginActivity;
import com.lorrodex.gif.activity.TalkActivity;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.FavourGifProtocol;
import com.lorrodex.gif.protocol.InformProtocol;
import com.lorrodex.gif.protocol.IsFavourProtocol;
import com.lorrodex.gif.protocol.TodayTaskProtocol;
import com.lorrodex.gif.protocol.UnFavourGifProtocol;
import com.lorrodex.gif.utils.FileUtils;
import com.lorrodex.gif.utils.LogUtils;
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
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class HomePageAdapter extends BaseAdapter {

    /**
     * One map per row. The code reads the keys imageRatio, thumbnail, mp4, title, favourCount,
     * commentCount, id, gifUrl and url1m. The like handlers write favourCount back into the map,
     * so a changed count survives when the row is rebound.
     */
    private ArrayList<HashMap<String, Object>> mData;
    /**
     * Used to start activities and build dialogs. It is cast to Activity for sharing and for
     * finding the popup's anchor, so shares need an Activity here.
     */
    private Context mContext;
    /**
     * Replaced on every share tap. MyShareListener and the report case dismiss whichever popup was
     * created last.
     */
    private SharePopupwindow mSharePopupwindow;
    /**
     * Id of a view in the hosting Activity. The share popup is shown at the bottom of that view.
     */
    private int id;

    public HomePageAdapter(ArrayList<HashMap<String, Object>> data, Context context, int id) {
        this.mData = data;
        this.mContext = context;
        this.id = id;
    }

    @Override
    public int getCount() {
        // One row per map. The list is read live, so the owner must call notifyDataSetChanged
        // after changing it.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        if (convertView == null) {
            // ButterKnife.bind writes into this adapter's own @Bind fields. The next inflation
            // overwrites them, so they are copied into a holder at once.
            convertView = View.inflate(UIUtils.getContext(), R.layout.video_item, null);
            ButterKnife.bind(this, convertView);
            viewHolder = new ViewHolder();
            viewHolder.mCoverImg = mVideoImage;
            viewHolder.mLoading = mVideoLoading;
            viewHolder.mVideoDownload = mVideoDownload;
            viewHolder.mVideoLike = mVideoLike;
            viewHolder.mVideoTalk = mVideoTalk;
            viewHolder.mVideoText = mVideoText;
            viewHolder.mVideoView = mVideoView;
            viewHolder.mVideoShare = mVideoShare;
            viewHolder.mVideoLayout = mVideoLayout;
            viewHolder.mStartBotton = mStartButton;
            viewHolder.mRelativeLayout = mVideoLayout2;
            convertView.setTag(viewHolder);
        } else {
            // A recycled row keeps its previous video, cover and listeners until the steps below
            // replace them.
            viewHolder = (ViewHolder) convertView.getTag();
            // On Wi-Fi the cover is shown again, set back to the placeholder while the new
            // thumbnail loads. Off Wi-Fi the start button stays available, because playback there
            // waits for a tap.
            if (UIUtils.isNetworkWIFI(UIUtils.getContext())) {
                viewHolder.mCoverImg.setImageResource(R.mipmap.viewpager_defult);
                viewHolder.mCoverImg.setVisibility(View.VISIBLE);
                // isPlaying is only asked when the view already has a player. reset stops the old
                // item's loop before the new mp4 is set.
                if (viewHolder.mVideoView.getMediaPlayer() != null) {
                    if(viewHolder.mVideoView.isPlaying()) {
                        viewHolder.mVideoView.reset();
                    }
                }
                viewHolder.mVideoView.setVisibility(View.INVISIBLE);
                viewHolder.mStartBotton.setVisibility(View.GONE);
            } else {
                if (viewHolder.mVideoView.getMediaPlayer() != null) {
                    if(viewHolder.mVideoView.isPlaying()) {
                        viewHolder.mVideoView.reset();
                    }
                }
                viewHolder.mVideoView.setVisibility(View.INVISIBLE);
                viewHolder.mCoverImg.setVisibility(View.VISIBLE);

            }
        }

        // Each bind adds a pre-draw listener that removes itself at its first pass. When the
        // title wraps past one line, the layout holding it is set to the y78 dimension.
        viewHolder.mVideoText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the check run once per bind instead of before
                // every frame.
                viewHolder.mVideoText.getViewTreeObserver().removeOnPreDrawListener(this);
                if (viewHolder.mVideoText.getLineCount() > 1) {
                    // The layout is only ever raised to y78, never set back. A recycled row that
                    // once had a two-line title keeps that height for a one-line title.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mRelativeLayout.getLayoutParams();
                    float dimension = UIUtils.getResources().getDimension(R.dimen.y78);
                    params.height = (int) dimension;
                    viewHolder.mRelativeLayout.setLayoutParams(params);
                }
                return true;
            }
        });

        // The video and the cover share one LayoutParams object, so both get the same height,
        // derived from the item's ratio and the stored screen width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.mVideoView.getLayoutParams();

        // The ratio may arrive as Integer or BigDecimal. Any other type fails the cast in the else
        // branch.
        if (mData.get(position).get("imageRatio") instanceof Integer) {
            int screenWidth = SpUtils.getInt(UIUtils.getContext(), Constants.SCREEN_WIDTH);
            // Example: ratio 1 and a stored width of 1080 give a height of 1080.
            layoutParams.height = (Integer) mData.get(position).get("imageRatio") * screenWidth;
        } else {
            double screenWidth = SpUtils.getInt(UIUtils.getContext(), Constants.SCREEN_WIDTH);
            BigDecimal imageRatio = (BigDecimal) mData.get(position).get("imageRatio");
            // Example: ratio 0.75 and width 1080 give 0.75 × 1080 = 810.0, and the cast to int
            // yields 810.
            layoutParams.height = (int) (imageRatio.doubleValue() * screenWidth);
        }

        viewHolder.mVideoView.setLayoutParams(layoutParams);
        viewHolder.mCoverImg.setLayoutParams(layoutParams);

        // The cover stays visible with this thumbnail until onPrepared hides it.
        Picasso.with(UIUtils.getContext()).load(Uri.parse((String) mData.get(position).get("thumbnail"))).into(viewHolder.mCoverImg);

        if (UIUtils.isNetworkWIFI(UIUtils.getContext())) {
            // The spinner shows until preparation finishes. onPrepared then starts the looping
            // video and swaps the cover and spinner for it.
            viewHolder.mLoading.setVisibility(View.VISIBLE);
            viewHolder.mVideoView.setDataSource(UIUtils.getContext(), Uri.parse((String) mData.get(position).get("mp4")));
            viewHolder.mVideoView.setLooping(true);
            viewHolder.mVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    viewHolder.mVideoView.start();
                    viewHolder.mVideoView.setVisibility(View.VISIBLE);
                    viewHolder.mLoading.setVisibility(View.GONE);
                    viewHolder.mCoverImg.setVisibility(View.GONE);
                }
            });
        } else {
            // The button only appears off Wi-Fi. Tapping it hides the button and runs the same
            // prepare-and-start sequence as the Wi-Fi branch.
            viewHolder.mStartBotton.setVisibility(View.VISIBLE);
            viewHolder.mStartBotton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.mVideoView.setTag(mData.get(position).get("mp4"));
                    viewHolder.mLoading.setVisibility(View.VISIBLE);
                    viewHolder.mStartBotton.setVisibility(View.GONE);
                    viewHolder.mVideoView.setDataSource(UIUtils.getContext(), Uri.parse((String) mData.get(position).get("mp4")));
                    viewHolder.mVideoView.setLooping(true);
                    viewHolder.mVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            viewHolder.mVideoView.start();
                            viewHolder.mVideoView.setVisibility(View.VISIBLE);
                            viewHolder.mLoading.setVisibility(View.GONE);
                            viewHolder.mCoverImg.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

        // Setting an empty title keeps a recycled row from showing the previous item's title.
        if (mData.get(position).get("title") != null) {
            viewHolder.mVideoText.setText((String) mData.get(position).get("title"));
        } else {
            viewHolder.mVideoText.setText("");
        }
        // String concatenation turns a missing count into the text null, not an error.
        viewHolder.mVideoLike.setText(mData.get(position).get("favourCount") + "");
        viewHolder.mVideoTalk.setText(mData.get(position).get("commentCount") + "");

        IsFavourProtocol isFavourProtocol = new IsFavourProtocol();
        // This is an asynchronous lookup keyed by item id. The like button remembers the id it
        // is bound to, so a reply for an item that a recycled row no longer shows is dropped.
        final Object favourId = mData.get(position).get("id");
        viewHolder.mVideoLike.setTag(favourId);
        // Until done arrives, a recycled row keeps the previous item's like drawable.
        isFavourProtocol.requestNet((String)mData.get(position).get("id"), new IsFavourProtocol.NetCallBack() {
            @Override
            public void done(boolean isFavour) {
                // Example: the row is rebound from item A to item B before A's reply returns. The
                // tag now holds B's id, so A's reply is ignored.
                if (!favourId.equals(viewHolder.mVideoLike.getTag())) return;
                if(isFavour) {
                    Drawable drawable_like = UIUtils.getResources().getDrawable(R.mipmap.video_like);
                    drawable_like.setBounds(0, 0, drawable_like.getMinimumWidth(), drawable_like.getMinimumHeight());
                    viewHolder.mVideoLike.setCompoundDrawables(drawable_like, null, null, null);
                } else {
                    Drawable drawable_like = UIUtils.getResources().getDrawable(R.mipmap.video_like_normal);
                    drawable_like.setBounds(0, 0, drawable_like.getMinimumWidth(), drawable_like.getMinimumHeight());
                    viewHolder.mVideoLike.setCompoundDrawables(drawable_like, null, null, null);
                }
            }
        });

        viewHolder.mVideoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //登陆之后才能下载
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {

                    // Disabling the button blocks a second download while one is running. Every
                    // branch below turns it back on.
                    viewHolder.mVideoDownload.setClickable(false);

                    if (FileUtils.isSDCardAvailable()) {
                        String filePath = Constants.SDCARD_DOWNLOAD;
                        // The file name is a hash of the gif URL plus .gif, so the same URL always
                        // maps to the same file. That lets the exists check detect a repeat
                        // download.
                        String fileName = MD5Utils.hashKeyForDisk((String) mData.get(position).get("gifUrl")) + ".gif";
                        final File file = new File(filePath, fileName);
                        if (file.exists()) {
                            MyToast.showProgressToast("你已经储存过这张gif了");
                            viewHolder.mVideoDownload.setClickable(true);
                        } else {
                            MyToast.showProgressToast("正在保存中...");
                            HttpUtils mHttpUtils = new HttpUtils();
                            // Downloads straight to the target path, with both flag arguments
                            // false.
                            mHttpUtils.download((String) mData.get(position).get("gifUrl"), file.getAbsolutePath(), false, false, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // The media scanner broadcast makes the saved gif visible to
                                    // gallery apps.
                                    UIUtils.getContext().sendBroadcast(new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                            .fromFile(file)));
                                    MyToast.showProgressToast("保存成功");
                                    TJUtils.statistics("130_下载");
                                    viewHolder.mVideoDownload.setClickable(true);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    MyToast.showProgressToast("保存失败了");
                                    LogUtils.i("e == " + e);
                                    viewHolder.mVideoDownload.setClickable(true);
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToast("没有插入sd卡");
                        viewHolder.mVideoDownload.setClickable(true);
                    }
                } else {
                    // Without login, the tap opens LoginActivity and nothing is downloaded.
                    mContext.startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                }
            }
        });

        viewHolder.mVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //登陆之后才能分享
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    // The popup's single listener handles every option and dispatches on the id of
                    // the option that was tapped.
                    mSharePopupwindow = new SharePopupwindow(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMImage image;
                            ProgressDialog progressDialog = new ProgressDialog(mContext);
                            progressDialog.setMessage("正在分享中...请稍候");
                            // Config.dialog is a static field of the share SDK. Each option tap
                            // replaces it with a new progress dialog.
                            Config.dialog = progressDialog;
                            // The cast requires mContext to be an Activity.
                            ShareAction shareAction = new ShareAction((Activity) mContext);
                            switch (v.getId()) {
                                case R.id.pop_wechat: //微信好友
                                    // The friend option sends the url1m file as an emoji. It
                                    // carries no text or link, unlike the moments option below.
                                    UMEmoji emoji = new UMEmoji(UIUtils.getContext(), (String) mData.get(position).get("url1m"));
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                                            .withMedia(emoji)
                                            .setCallback(new MyShareListener())
                                            .share();
                                    TJUtils.statistics("分享_微信");
                                    break;
                                case R.id.pop_wechatmoment://朋友圈
                                    // Moments uses the thumbnail image plus the title and a link
                                    // built from SHAREWEBSITE and the item id.
                                    image = new UMImage(UIUtils.getContext(), (String) mData.get(position).get("thumbnail"));
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(new MyShareListener())
                                            .withMedia(image)
                                            .withText((String) mData.get(position).get("title"))
                                            .withTargetUrl(Constants.SHAREWEBSITE + mData.get(position).get("id"))
                                            .withTitle(mData.get(position).get("title") + "(来自@ soogif)")
                                            .share();
                                    TJUtils.statistics("分享_wechat朋友圈");
                                    break;
                                case R.id.pop_qqfriend: //qq
                                    // The QQ option sends only the url1m image, with no text or
                                    // link.
                                    image = new UMImage(UIUtils.getContext(), (String) mData.get(position).get("url1m"));
                                    shareAction.setPlatform(SHARE_MEDIA.QQ)
                                            .setCallback(new MyShareListener())
                                            .withMedia(image)
                                            .share();
                                    TJUtils.statistics("分享_qq");
                                    break;
                                case R.id.pop_qzone://QQ空间
                                    // QZone pairs the url1m image with the fixed SHARE_CONTENT
                                    // text, the title and the same item link.
                                    image = new UMImage(UIUtils.getContext(), (String) mData.get(position).get("url1m"));
                                    LogUtils.i("share url = http://203.0.113.10:4000/share?imageId=" + mData.get(position).get("id"));
                                    shareAction.setPlatform(SHARE_MEDIA.QZONE)
                                            .setCallback(new MyShareListener())
                                            .withMedia(image)
                                            .withText(Constants.SHARE_CONTENT)
                                            .withTitle((String) mData.get(position).get("title"))
                                            .withTargetUrl(Constants.SHAREWEBSITE + mData.get(position).get("id"))
                                            .share();
                                    TJUtils.statistics("分享_QZONE");
                                    break;
                                case R.id.pop_weibo://微博
                                    // Weibo uses the thumbnail. Its text is the title concatenated
                                    // with an empty string, so a missing title is sent as null
                                    // text.
                                    image = new UMImage(UIUtils.getContext(), (String) mData.get(position).get("thumbnail"));
                                    shareAction.setPlatform(SHARE_MEDIA.SINA)
                                            .setCallback(new MyShareListener())
                                            .withMedia(image)
                                            .withText(mData.get(position).get("title") + "")
                                            .withTargetUrl(Constants.SHAREWEBSITE + mData.get(position).get("id"))
                                            .share();
                                    TJUtils.statistics("分享_微博");
                                    break;
                                case R.id.pop_report: //举报
                                    // The popup is dismissed before the confirm dialog opens.
                                    // Reporting only happens if the user confirms.
                                    mSharePopupwindow.dismiss();
                                    MyAlertDialog dialog = new MyAlertDialog(mContext);
                                    MyAlertDialog myAlertDialog = dialog.builder();
                                    myAlertDialog.setConfirm(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mData != null) {
                                                InformProtocol informProtocol = new InformProtocol();
                                                // Sends a report for the item id. The toast and the
                                                // statistic fire only when the protocol calls done.
                                                informProtocol.Inform((String) mData.get(position).get("id"), new InformProtocol.InformCallBack() {
                                                    @Override
                                                    public void done() {
                                                        ToastUtils.showToast("举报成功");
                                                        TJUtils.statistics("举报");
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    // An empty listener; what happens to the dialog on cancel is
                                    // left to MyAlertDialog.
                                    myAlertDialog.setCancel(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                    myAlertDialog.showDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    //将popwindow显示到父布局的底部
                    //获得顶部状态栏的高度，作为显示时的纵向偏移
                    Rect outRect = new Rect();
                    ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                    int top = outRect.top;
                    // The y offset is the top of the visible display frame, taken from the lines
                    // above.
                    mSharePopupwindow.showAtLocation((View) ((Activity) mContext).findViewById(id), Gravity.BOTTOM, 0, top);
                } else {
                    mContext.startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                }
            }
        });

        //跳转到详情页面
        viewHolder.mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TalkActivity.class);
                // The whole item map goes to TalkActivity as one Serializable extra named data.
                intent.putExtra("data", (Serializable) mData.get(position));
                mContext.startActivity(intent);
            }
        });

        viewHolder.mVideoTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment button opens the same detail screen as tapping the video area.
                Intent intent = new Intent(mContext, TalkActivity.class);
                intent.putExtra("data", (Serializable)mData.get(position));
                mContext.startActivity(intent);
            }
        });

        //点赞
        viewHolder.mVideoLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {

                    // The button stays off until the unfavour or favour request reports back. If
                    // neither reports, it stays off.
                    viewHolder.mVideoLike.setClickable(false);

                    IsFavourProtocol isFavourProtocol = new IsFavourProtocol();
                    // The state is asked from the server again instead of read from the drawable,
                    // so the toggle follows the server's current answer.
                    isFavourProtocol.requestNet((String) mData.get(position).get("id"), new IsFavourProtocol.NetCallBack() {
                        @Override
                        public void done(boolean isFavour) {
                            if (isFavour) {//已经收藏过了就去取消收藏
                                UnFavourGifProtocol unFavourGifProtocol = new UnFavourGifProtocol();
                                unFavourGifProtocol.requestNet((String) mData.get(position).get("id"), new UnFavourGifProtocol.NetCallBack() {
                                    @Override
                                    public void done() {
                                        Drawable drawable_like = UIUtils.getResources().getDrawable(R.mipmap.video_like_normal);
                                        drawable_like.setBounds(0, 0, drawable_like.getMinimumWidth(), drawable_like.getMinimumHeight());
                                        viewHolder.mVideoLike.setCompoundDrawables(drawable_like, null, null, null);
                                        // The stored count must be an Integer for this unboxing
                                        // cast. Example: 12 becomes 11 and is written back into
                                        // the map.
                                        int favourCount = (int) mData.get(position).get("favourCount");
                                        favourCount--;
                                        mData.get(position).put("favourCount", favourCount);
                                        viewHolder.mVideoLike.setText(favourCount + "");
                                        viewHolder.mVideoLike.setClickable(true);
                                        TJUtils.statistics("点赞");
                                    }
                                });
                            } else {
                                FavourGifProtocol favourGifProtocol = new FavourGifProtocol();
                                favourGifProtocol.requestNet((String) mData.get(position).get("id"), new FavourGifProtocol.NetCallBack() {
                                    @Override
                                    public void success() {
                                        Drawable drawable_like = UIUtils.getResources().getDrawable(R.mipmap.video_like);
                                        drawable_like.setBounds(0, 0, drawable_like.getMinimumWidth(), drawable_like.getMinimumHeight());
                                        viewHolder.mVideoLike.setCompoundDrawables(drawable_like, null, null, null);
                                        // Example: 11 becomes 12 and is stored in the map, so the
                                        // next bind shows 12.
                                        int favourCount = (int) mData.get(position).get("favourCount");
                                        favourCount++;
                                        mData.get(position).put("favourCount", favourCount);
                                        viewHolder.mVideoLike.setText(favourCount + "");
                                        viewHolder.mVideoLike.setClickable(true);
                                        //点赞后标记需要刷新
                                        SpUtils.putBoolean(UIUtils.getContext(), Constants.NEED_REFRESH, true);

                                        TodayTaskProtocol todayTaskProtocol = new TodayTaskProtocol();
                                        todayTaskProtocol.requestNet(new TodayTaskProtocol.NetCallBack() {
                                            @Override
                                            public void done(HashMap<String, Object> data) {
                                                // A task reported as not completed clears the local
                                                // done flag. The checks below can then show progress
                                                // again.
                                                if (!((boolean) data.get("completed"))) {//如果没有完成
                                                    SpUtils.putBoolean(UIUtils.getContext(), Constants.TODAY_TASK_DONE, false);
                                                }
                                                if (((String) data.get("name")).contains("点赞")) {

                                                    // Example: progress 2 with the flag false shows the
                                                    // 2/3 toast. Progress 3 shows the done toast and
                                                    // sets the flag, so later likes show nothing until
                                                    // the server reports the task incomplete.
                                                    if (!SpUtils.getBoolean(UIUtils.getContext(), Constants.TODAY_TASK_DONE)) {//如果今日任务还没有标记完成
                                                        if ((int) data.get("progress") < 3) {
                                                            MyToast.showProgressToast("点赞解锁今日福利" + data.get("progress") + "/3");
                                                        }

                                                        if ((int) data.get("progress") == 3) {
                                                            MyToast.showDoneToast();
                                                            SpUtils.putBoolean(UIUtils.getContext(), Constants.TODAY_TASK_DONE, true);
                                                        }

                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // A cancelled favourite request turns the like button back
                                    // on.
                                    @Override
                                    public void cancel() {
                                        viewHolder.mVideoLike.setClickable(true);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    mContext.startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                }
            }
        });
        return convertView;
    }

    /**
     * One new instance per share call. It reports the outcome with a toast and a statistic.
     */
    class MyShareListener implements UMShareListener {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            TJUtils.statistics("分享");
            ToastUtils.showToast("分享成功");
            // Only a successful share closes the popup.
            mSharePopupwindow.dismiss();
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // On error the popup stays open for another try. A cancelled share does nothing at
            // all.
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }

    /**
     * Holds one row's views so a recycled row avoids new lookups. Unlike the adapter's bound
     * fields, each holder belongs to exactly one row.
     */
    public class ViewHolder {
        public ImageView mCoverImg;
        public ProgressBar mLoading;
        public TextView mVideoText;
        public TextView mVideoLike;
        public TextView mVideoTalk;
        public ImageView mVideoShare;
        public ImageView mVideoDownload;
        public ScalableVideoView mVideoView;
        public View mVideoLayout;
        public ImageView mStartBotton;
        public RelativeLayout mRelativeLayout;
    }

    /**
     * Filled by the generated binder on each inflation. These fields only ever refer to the most
     * recently inflated row; getView copies them into a holder right after binding.
     */
    @Bind(R.id.video_view)
    ScalableVideoView mVideoView;
    @Bind(R.id.video_image)
    ImageView mVideoImage;
    @Bind(R.id.video_loading)
    ProgressBar mVideoLoading;
    @Bind(R.id.video_text)
    TextView mVideoText;
    @Bind(R.id.video_like)
    TextView mVideoLike;
    @Bind(R.id.video_talk)
    TextView mVideoTalk;
    @Bind(R.id.video_share)
    ImageView mVideoShare;
    @Bind(R.id.video_download)
    ImageView mVideoDownload;
    @Bind(R.id.video_layout)
    RelativeLayout mVideoLayout;
    @Bind(R.id.start_button)
    ImageView mStartButton;
    @Bind(R.id.video_layout2)
    RelativeLayout mVideoLayout2;
}
