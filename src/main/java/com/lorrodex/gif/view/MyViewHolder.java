/*
 * Holds the child views of one video row, looked up once when the holder is made, so binding a row
 * needs no further view searches. The fields are package-private, so MyRecyclerAdapter in the same
 * package reads them directly. Each cast assumes the layout gives that id the matching widget
 * type.
 */
package com.lorrodex.gif.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrodex.gif.R;
import com.yqritc.scalablevideoview.ScalableVideoView;

public class MyViewHolder extends RecyclerView.ViewHolder {
    ImageView mCoverImg;
    TextView mVideoText;
    TextView mVideoLike;
    TextView mVideoTalk;
    ImageView mVideoDownload;
    ImageView mVideoShare;
    ScalableVideoView mVideoView;
    ProgressBar mLoading;
    public MyViewHolder(View itemView) {
        super(itemView);
        mVideoView = (ScalableVideoView) itemView.findViewById(R.id.video_view);
        mVideoText = (TextView) itemView.findViewById(R.id.video_text);
        mVideoLike = (TextView) itemView.findViewById(R.id.video_like);
        mVideoTalk = (TextView) itemView.findViewById(R.id.video_talk);
        mVideoShare = (ImageView) itemView.findViewById(R.id.video_share);
        mVideoDownload = (ImageView) itemView.findViewById(R.id.video_download);
        mCoverImg = (ImageView) itemView.findViewById(R.id.video_image);
        mLoading = (ProgressBar) itemView.findViewById(R.id.video_loading);
    }
}
