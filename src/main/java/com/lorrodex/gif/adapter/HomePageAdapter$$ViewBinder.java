/*
 * Fills the view fields of a HomePageAdapter from one inflated row and clears them again. bind
 * looks up eleven ids under source through the Finder, casts each view to its field's type and
 * assigns it. findRequiredView is given a description of the field to use when the id is absent.
 * unbind sets the same eleven fields to null. HomePageAdapter.getView reaches bind through
 * ButterKnife.bind(this, convertView), so after each inflation the adapter's fields point at that
 * newest row.
 */
package com.lorrodex.gif.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class HomePageAdapter$$ViewBinder<T extends HomePageAdapter> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast runs in field order. A missing id or a view of the wrong type stops the
   * method at that pair, and fields assigned before it keep their values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.video_share, "field 'mVideoShare'");
    target.mVideoShare = finder.castView(view, R.id.video_share, "field 'mVideoShare'");
    view = finder.findRequiredView(source, R.id.video_download, "field 'mVideoDownload'");
    target.mVideoDownload = finder.castView(view, R.id.video_download, "field 'mVideoDownload'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.mVideoLayout = finder.castView(view, R.id.video_layout, "field 'mVideoLayout'");
    view = finder.findRequiredView(source, R.id.start_button, "field 'mStartButton'");
    target.mStartButton = finder.castView(view, R.id.start_button, "field 'mStartButton'");
    view = finder.findRequiredView(source, R.id.video_layout2, "field 'mVideoLayout2'");
    target.mVideoLayout2 = finder.castView(view, R.id.video_layout2, "field 'mVideoLayout2'");
  }

  /**
   * Clears all eleven references, so the adapter no longer holds the views of the last bound row.
   * Calling bind again refills them.
   */
  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.mVideoImage = null;
    target.mVideoLoading = null;
    target.mVideoText = null;
    target.mVideoLike = null;
    target.mVideoTalk = null;
    target.mVideoShare = null;
    target.mVideoDownload = null;
    target.mVideoLayout = null;
    target.mStartButton = null;
    target.mVideoLayout2 = null;
  }
}
