/*
 * Fills a list of video rows from a list of maps, one map per row. getView inflates a row view
 * once, lets ButterKnife fill the adapter's fields, copies them into a ViewHolder and keeps it as
 * the view's tag. On each bind it stops any video still playing, sizes the cover and video from
 * the screen width, and loads the thumbnail. On Wi-Fi it prepares and starts the looping video;
 * otherwise it waits for a tap on the start button. It also asks the server whether the item is
 * favoured to pick the like icon, toggles that state on tap, and opens the details screen with the
 * row's map.
 */
package com.lorrodex.gif.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.activity.FuliDetilsActivity;
import com.lorrodex.gif.activity.LoginActivity;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.FavourGifProtocol;
import com.lorrodex.gif.protocol.IsFavourProtocol;
import com.lorrodex.gif.protocol.UnFavourGifProtocol;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class FuliShowAdapter extends BaseAdapter{
    /**
     * Keys read from each map: imageRatio, thumbnail, mp4, title, favourCount, commentCount and
     * id. favourCount is also written back when the user likes or unlikes.
     */
    private  ArrayList<HashMap<String,Object>> mData;
    /**
     * Used to start activities, while views, Picasso and SpUtils take the context from
     * UIUtils.getContext().
     */
    private Context mContext;
    public FuliShowAdapter(ArrayList<HashMap<String,Object>> Data,Context context){
        mData=Data;
        mContext=context;
    }
    @Override
    public int getCount() {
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

    /**
     * These fields only hold views for a moment. ButterKnife.bind fills them when a row view is
     * inflated, and getView copies them straight into a new ViewHolder. Later binds read the
     * holder and never these fields.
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
    @Bind(R.id.video_layout)
    RelativeLayout mVideoLayout;
    @Bind(R.id.start_button)
    ImageView mStartButton;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder cachedHolder;
        // A new row view is inflated without a parent, and its holder is kept as the tag. A
        // recycled view gets its holder back from the tag.
        if (convertView==null){
            convertView=View.inflate(UIUtils.getContext(),R.layout.fuli_video_item,null);
            ButterKnife.bind(this,convertView);
            cachedHolder=new ViewHolder();
            cachedHolder.mCoverImg=mVideoImage;
            cachedHolder.mLoading=mVideoLoading;
            cachedHolder.mVideoLike=mVideoLike;
            cachedHolder.mVideoTalk=mVideoTalk;
            cachedHolder.mVideoText=mVideoText;
            cachedHolder.mVideoView=mVideoView;
            cachedHolder.mVideoLayout=mVideoLayout;
            cachedHolder.mStartButton=mStartButton;
            convertView.setTag(cachedHolder);
        }else{
            cachedHolder=(ViewHolder)convertView.getTag();
            // A recycled view may still be playing another row's video, so playback is reset
            // before the cover is shown again. The getMediaPlayer check skips isPlaying when no
            // player exists yet. On Wi-Fi the cover also falls back to the default image until
            // Picasso loads the new thumbnail, and the start button is hidden because playback
            // starts by itself.
            if (UIUtils.isNetworkWIFI(UIUtils.getContext())){
                cachedHolder.mCoverImg.setImageResource(R.mipmap.viewpager_defult);
                if (cachedHolder.mVideoView.getMediaPlayer()!=null) {
                    if (cachedHolder.mVideoView.isPlaying())
                        cachedHolder.mVideoView.reset();
                }
                cachedHolder.mVideoView.setVisibility(View.INVISIBLE);
                cachedHolder.mCoverImg.setVisibility(View.VISIBLE);
                cachedHolder.mStartButton.setVisibility(View.GONE);
            }
            else{
                if (cachedHolder.mVideoView.getMediaPlayer()!=null) {
                    if (cachedHolder.mVideoView.isPlaying())
                        cachedHolder.mVideoView.reset();
                }
                cachedHolder.mLoading.setVisibility(View.GONE);
                cachedHolder.mVideoView.setVisibility(View.INVISIBLE);
                cachedHolder.mCoverImg.setVisibility(View.VISIBLE);
            }
        }
        // Hidden on every bind; the Wi-Fi branch below or the tap on play shows it.
        cachedHolder.mLoading.setVisibility(View.GONE);
        // The height is the screen width from SpUtils times imageRatio. An Integer ratio
        // multiplies directly: ratio 1 with width 1080 gives 1080. Any other value is cast to
        // BigDecimal: ratio 0.5625 gives (int)(1080 * 0.5625) = 607. A value of any other type
        // fails that cast.
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)cachedHolder.mVideoView.getLayoutParams();
        if (mData.get(position).get("imageRatio") instanceof Integer) {
            int width= SpUtils.getInt(UIUtils.getContext(),Constants.SCREEN_WIDTH);
            lp.height=((int) mData.get(position).get("imageRatio"))*width;
        }
        else
        {   int width= SpUtils.getInt(UIUtils.getContext(),Constants.SCREEN_WIDTH);
            lp.height=(int)(width*((BigDecimal) mData.get(position).get("imageRatio")).doubleValue());}
        // The same params object goes on both views, so the cover and the video always have the
        // same height.
        cachedHolder.mVideoView.setLayoutParams(lp);
        cachedHolder.mCoverImg.setLayoutParams(lp);
        Picasso
                .with(UIUtils.getContext())
                .load((String) mData.get(position).get("thumbnail"))
                .into(cachedHolder.mCoverImg);
        cachedHolder.mVideoView.setDataSource(UIUtils.getContext(), Uri.parse((String) mData.get(position).get("mp4")));
        cachedHolder.mVideoView.setLooping(true);
        // On Wi-Fi the video plays without a tap. The spinner shows until onPrepared, which then
        // hides the spinner and cover, shows the video and starts it.
        if (UIUtils.isNetworkWIFI(UIUtils.getContext())){
            cachedHolder.mLoading.setVisibility(View.VISIBLE);
            cachedHolder.mVideoView.setDataSource(UIUtils.getContext(), Uri.parse((String) mData.get(position).get("mp4")));
            cachedHolder.mVideoView.setLooping(true);
            cachedHolder.mVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    cachedHolder.mLoading.setVisibility(View.GONE);
                    cachedHolder.mCoverImg.setVisibility(View.GONE);
                    cachedHolder.mVideoView.setVisibility(View.VISIBLE);
                    cachedHolder.mVideoView.start();
                }
            });
        }
        else{
            // Off Wi-Fi nothing loads until the start button is tapped. The listener captures this
            // bind's holder and position, and it is replaced on every bind, so a recycled button
            // plays the row it now shows.
            cachedHolder.mStartButton.setVisibility(View.VISIBLE);
            cachedHolder.mStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The video view's tag stores the mp4 url of the row that was tapped.
                    cachedHolder.mVideoView.setTag(mData.get(position).get("mp4"));
                    cachedHolder.mLoading.setVisibility(View.VISIBLE);
                    cachedHolder.mStartButton.setVisibility(View.GONE);
                    cachedHolder.mVideoView.setDataSource(UIUtils.getContext(), Uri.parse((String) mData.get(position).get("mp4")));
                    cachedHolder.mVideoView.setLooping(true);
                    cachedHolder.mVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            cachedHolder.mLoading.setVisibility(View.GONE);
                            cachedHolder.mCoverImg.setVisibility(View.GONE);
                            cachedHolder.mVideoView.setVisibility(View.VISIBLE);
                            cachedHolder.mVideoView.start(); //start immediately if possible
                        }
                    });

                }
            });
        }
        cachedHolder.mVideoText.setText((String) mData.get(position).get("title"));
        // Adding "" turns any value into text, so a null count shows as "null" and not as an
        // error.
        cachedHolder.mVideoLike.setText(mData.get(position).get("favourCount")+"");
        cachedHolder.mVideoTalk.setText(mData.get(position).get("commentCount")+"");
        // The like icon state is fetched per bind. The like view's tag records the row it is bound
        // to, so a late reply for a row whose holder has since been recycled is dropped.
        cachedHolder.mVideoLike.setTag(position);
        IsFavourProtocol isFavourProtocol=new IsFavourProtocol();
        isFavourProtocol.requestNet((String) mData.get(position).get("id"), new IsFavourProtocol.NetCallBack() {
            @Override
            public void done(boolean done) {
                if (!cachedHolder.mVideoLike.getTag().equals(position)){
                    return;
                }
                // done is true when the item is already favoured, which selects the filled like
                // icon. setBounds is needed because setCompoundDrawables draws with the bounds the
                // drawable already has.
                if (done){
                    Drawable drawableleft = UIUtils.getResources().getDrawable( R.mipmap.video_like);
                    drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
                    cachedHolder.mVideoLike.setCompoundDrawables(drawableleft, null, null, null);
                }else{
                    Drawable drawableleft = UIUtils.getResources().getDrawable( R.mipmap.video_like_normal);
                    drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
                    cachedHolder.mVideoLike.setCompoundDrawables(drawableleft, null, null, null);
                }
            }
        });
        // The row and the comment count both open the details screen, each passing the row's map
        // as a Serializable extra. HashMap is Serializable, but the intent also needs every value
        // inside the map to be serializable.
        cachedHolder.mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, FuliDetilsActivity.class);
                intent.putExtra("data", (Serializable) mData.get(position));
                mContext.startActivity(intent);
            }
        });

        cachedHolder.mVideoTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, FuliDetilsActivity.class);
                intent.putExtra("data", (Serializable) mData.get(position));
                mContext.startActivity(intent);
            }
        });
        cachedHolder.mVideoLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users can toggle the like. Anyone else is sent to the login
                // screen.
                if (SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED)) {
                    // The button stays disabled until the server answers, which blocks double
                    // taps. On unfavour it is re-enabled only in done(); on favour, in success()
                    // or cancel().
                    cachedHolder.mVideoLike.setClickable(false);
                    IsFavourProtocol isFavourProtocol = new IsFavourProtocol();
                    // The favour state is asked for again when the user taps, so the toggle
                    // follows the server's answer and not the icon that happens to be shown.
                    isFavourProtocol.requestNet((String) mData.get(position).get("id"), new IsFavourProtocol.NetCallBack() {
                        @Override
                        public void done(boolean done) {
                            if (done) {
                                UnFavourGifProtocol unFavourGifProtocol = new UnFavourGifProtocol();
                                unFavourGifProtocol.requestNet((String) mData.get(position).get("id"), new UnFavourGifProtocol.NetCallBack() {
                                    @Override
                                    public void done() {
                                        Drawable drawableleft = UIUtils.getResources().getDrawable( R.mipmap.video_like_normal);
                                        drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
                                        // The count is changed in the backing map as well as the
                                        // view, so the new value survives recycling and is sent to
                                        // the details screen; the view only while it still shows
                                        // this row.
                                        Integer favourCount = (Integer) mData.get(position).get("favourCount");
                                        // Unboxes, subtracts one and boxes again: 5 becomes 4. The
                                        // cast needs favourCount to be an Integer in the map.
                                        favourCount--;
                                        mData.get(position).put("favourCount", favourCount);
                                        if (cachedHolder.mVideoLike.getTag().equals(position)) {
                                            cachedHolder.mVideoLike.setCompoundDrawables(drawableleft, null, null, null);
                                            cachedHolder.mVideoLike.setText(favourCount + "");
                                        }
                                        // The like view is made clickable again even when its
                                        // holder now shows another row, so the recycled view does
                                        // not stay disabled.
                                        cachedHolder.mVideoLike.setClickable(true);
                                    }
                                });

                            } else {
                                FavourGifProtocol favourGifProtocol = new FavourGifProtocol();
                                favourGifProtocol.requestNet((String) mData.get(position).get("id"), new FavourGifProtocol.NetCallBack() {
                                    @Override
                                    public void success() {
                                        Drawable drawableleft = UIUtils.getResources().getDrawable( R.mipmap.video_like);
                                        drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
                                        Integer favourCount = (Integer) mData.get(position).get("favourCount");
                                        favourCount++;
                                        mData.get(position).put("favourCount", favourCount);
                                        if (cachedHolder.mVideoLike.getTag().equals(position)) {
                                            cachedHolder.mVideoLike.setCompoundDrawables(drawableleft, null, null, null);
                                            cachedHolder.mVideoLike.setText(favourCount + "");
                                        }
                                        cachedHolder.mVideoLike.setClickable(true);
                                        // Only a successful favour sets the NEED_REFRESH flag; an
                                        // unfavour does not set it.
                                        SpUtils.putBoolean(UIUtils.getContext(), Constants.NEED_REFRESH, true);
                                    }

                                    @Override
                                    public void cancel() {
                                        // The count and icon stay as they were; the only change is
                                        // that the button becomes usable again.
                                        cachedHolder.mVideoLike.setClickable(true);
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
     * Holds one row view's eight views. mCoverImg is the view that ButterKnife put into
     * mVideoImage, and mVideoLayout is the area that opens the details screen when tapped.
     */
    public class ViewHolder{
        public ScalableVideoView mVideoView;
        public ImageView mCoverImg;
        public ProgressBar mLoading;
        public TextView mVideoText;
        public TextView mVideoLike;
        public TextView mVideoTalk;
        public View mVideoLayout;
        public ImageView mStartButton;
    }
}
