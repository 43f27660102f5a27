/*
 * Copies the activity's layout views into its fields by id and clears them again. bind looks up
 * each of eight ids in the source, casts the found view to the field's type and assigns it, and
 * unbind sets the same eight fields to null. bind must run before any code reads the fields, and
 * after unbind they hold null.
 */
package com.lorrodex.gif.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.github.library.bubbleview.BubbleTextVew;
import com.victor.loading.rotate.RotateLoading;
import com.yqritc.scalablevideoview.ScalableVideoView;

public class PhotoViewActivity$$ViewBinder<T extends com.lorrodex.gif.activity.PhotoViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local holds each found view in turn, and no lookup depends on another. Every call passes
   * the field name along with the id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field name when the id is absent; a view of another
    // type fails the cast at the assignment.
    view = finder.findRequiredView(source, R.id.fragment_gif, "field 'mFragmentGif'");
    target.mFragmentGif = (ScalableVideoView) finder.castView(view, R.id.fragment_gif, "field 'mFragmentGif'");
    view = finder.findRequiredView(source, R.id.fragment_favorites, "field 'mFragmentFavorites'");
    target.mFragmentFavorites = (TextView) finder.castView(view, R.id.fragment_favorites, "field 'mFragmentFavorites'");
    view = finder.findRequiredView(source, R.id.fragment_talk, "field 'mFragmentTalk'");
    target.mFragmentTalk = (TextView) finder.castView(view, R.id.fragment_talk, "field 'mFragmentTalk'");
    view = finder.findRequiredView(source, R.id.fragment_share, "field 'mFragmentShare'");
    target.mFragmentShare = (TextView) finder.castView(view, R.id.fragment_share, "field 'mFragmentShare'");
    view = finder.findRequiredView(source, R.id.photo_rotateloading, "field 'mFragmentProgressbar'");
    target.mFragmentProgressbar = (RotateLoading) finder.castView(view, R.id.photo_rotateloading, "field 'mFragmentProgressbar'");
    view = finder.findRequiredView(source, R.id.photo_thumb, "field 'mPhotoThumb'");
    target.mPhotoThumb = (ImageView) finder.castView(view, R.id.photo_thumb, "field 'mPhotoThumb'");
    view = finder.findRequiredView(source, R.id.photo_bubble, "field 'mPhotoBubble'");
    target.mPhotoBubble = (BubbleTextVew) finder.castView(view, R.id.photo_bubble, "field 'mPhotoBubble'");
    view = finder.findRequiredView(source, R.id.photo_download, "field 'mPhotoDownload'");
    target.mPhotoDownload = (ImageView) finder.castView(view, R.id.photo_download, "field 'mPhotoDownload'");
  }

  /**
   * Drops the activity's references to its views. It performs no lookups and only assigns null.
   */
  @Override public void unbind(T target) {
    target.mFragmentGif = null;
    target.mFragmentFavorites = null;
    target.mFragmentTalk = null;
    target.mFragmentShare = null;
    target.mFragmentProgressbar = null;
    target.mPhotoThumb = null;
    target.mPhotoBubble = null;
    target.mPhotoDownload = null;
  }
}
