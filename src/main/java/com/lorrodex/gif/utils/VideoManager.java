/*
 * A process-wide singleton that starts looping playback of a video path in a ScalableVideoView. A
 * loading spinner and a thumbnail cover the wait until the player is ready.
 */
package com.lorrodex.gif.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.victor.loading.rotate.RotateLoading;
import com.yqritc.scalablevideoview.ScalableVideoView;

public class VideoManager {

    private static VideoManager instence;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static VideoManager getInstence() {
        if (instence == null) {
            synchronized (VideoManager.class) {
                if (instence == null) {
                    instence = new VideoManager();
                }
            }
        }
        return instence;
    }


    public void startVideo(final ScalableVideoView scalableVideoView, final View thumb, final RotateLoading rotateLoading, String path) {
        rotateLoading.start();
        scalableVideoView.setDataSource(UIUtils.getContext(), Uri.parse(path));
        scalableVideoView.setLooping(true);

        // Preparation runs asynchronously. Only once it is prepared does playback start, the
        // thumbnail hide and the spinner stop, so the thumbnail shows until there is a frame to
        // play.
        scalableVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                scalableVideoView.start();
                thumb.setVisibility(View.GONE);
                rotateLoading.stop();
            }
        });
    }
}
