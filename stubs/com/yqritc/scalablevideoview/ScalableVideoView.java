// Stand-in for the ScalableVideoView video view (com.yqritc.scalablevideoview), in the shape of the app's
// own copy of it (getMediaPlayer, no checked exceptions). No video is decoded here: the view keeps the
// data source, the looping flag and the playing state, and draws a dark fill where the video would be.
// prepareAsync calls back later on the main thread with its MediaPlayer; setDataSource and reset drop
// a preparation still pending. getMediaPlayer is null until a data source is set.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class ScalableVideoView extends View {
    private static final int FILL = Color.rgb(0x18, 0x18, 0x18);

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private Uri mDataSource;
    private boolean mLooping;
    private boolean mPrepared;
    private boolean mPlaying;
    /** Counts setDataSource / reset calls, so a pending preparation of an older source is dropped. */
    private int mGeneration;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(Context context, Uri uri) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        mGeneration++;
        mDataSource = uri;
        mPrepared = false;
        mPlaying = false;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void prepareAsync(final MediaPlayer.OnPreparedListener listener) {
        if (mMediaPlayer == null || mDataSource == null) {
            return;
        }
        final int generation = mGeneration;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration) {
                    return;
                }
                mPrepared = true;
                if (listener != null) {
                    // The player handed over is never given the data source here, whereas the
                    // library's setDataSource passes the uri on to its MediaPlayer.
                    listener.onPrepared(mMediaPlayer);
                }
            }
        });
    }

    /** Plays once prepared. */
    public void start() {
        if (mPrepared) {
            mPlaying = true;
            invalidate();
        }
    }

    public void pause() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Stops and forgets the data source; setDataSource and prepareAsync are needed again. */
    public void reset() {
        mGeneration++;
        mDataSource = null;
        mPrepared = false;
        mPlaying = false;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(FILL);
    }
}
