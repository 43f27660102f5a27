/*
 * Binds the eight views of one video row into the matching fields of a FuliShowAdapter, and clears
 * those fields again. bind finds each view by its id inside source and then casts it to the
 * field's type. Both calls get the field's description, so a missing or wrongly typed view is
 * reported under that field's name. unbind sets the same eight fields back to null.
 */
package com.lorrodex.gif.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.yqritc.scalablevideoview.ScalableVideoView;

public class FuliShowAdapter$$ViewBinder<T extends FuliShowAdapter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView fails if source has no view with that id,
        // and castView converts the found view to the declared field type, such as
        // ScalableVideoView here.
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.video_image, "field 'mVideoImage'");
        target.mVideoImage = finder.castView(view, R.id.video_image, "field 'mVideoImage'");
        view = finder.findRequiredView(source, R.id.video_loading, "field 'mVideoLoading'");
        target.mVideoLoading = finder.castView(view, R.id.video_loading, "field 'mVideoLoading'");
        view = finder.findRequiredView(source, R.id.video_text, "field 'mVideoText'");
        target.mVideoText = finder.castView(view, R.id.video_text, "field 'mVideoText'");
        view = finder.findRequiredView(source, R.id.video_like, "field 'mVideoLike'");
        target.mVideoLike = finder.castView(view, R.id.video_like, "field 'mVideoLike'");
        view = finder.findRequiredView(source, R.id.video_talk, "field 'mVideoTalk'");
        target.mVideoTalk = finder.castView(view, R.id.video_talk, "field 'mVideoTalk'");
        view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
        target.mVideoLayout = finder.castView(view, R.id.video_layout, "field 'mVideoLayout'");
        view = finder.findRequiredView(source, R.id.start_button, "field 'mStartButton'");
        target.mStartButton = finder.castView(view, R.id.start_button, "field 'mStartButton'");
    }

    @Override
    public void unbind(T target) {
        // The fields sit on the adapter itself, not on a row, so unbind only clears whichever row
        // view was bound last.
        target.mVideoView = null;
        target.mVideoImage = null;
        target.mVideoLoading = null;
        target.mVideoText = null;
        target.mVideoLike = null;
        target.mVideoTalk = null;
        target.mVideoLayout = null;
        target.mStartButton = null;
    }
}
