/*
 * Binds sixteen views of the talk screen into the matching package-visible fields of a
 * TalkActivity and later clears them. bind looks each view up by id in the given source and casts
 * it to the field's type. unbind sets the same fields back to null, so the activity stops holding
 * the view tree. The order is fixed: bind must run before any field is read, and unbind leaves
 * every field null.
 */
package com.lorrodex.gif.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * The type parameter lets the same binder serve TalkActivity or any subclass of it, since each
 * field is reached through T.
 */
public class TalkActivity$$ViewBinder<T extends com.lorrodex.gif.activity.TalkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the layout has no such id, with the field name in the message.
   * A view whose type does not match the field fails the cast at the assignment. Binding runs
   * right after setContentView, so a missing view fails at onCreate, not on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds the view and then stores the
    // cast result, so the order of the pairs does not matter.
    View view;
    view = finder.findRequiredView(source, R.id.talk_back, "field 'mTalkBack'");
    target.mTalkBack = finder.castView(view, R.id.talk_back, "field 'mTalkBack'");
    view = finder.findRequiredView(source, R.id.talk_listview, "field 'mTalkListview'");
    target.mTalkListview = finder.castView(view, R.id.talk_listview, "field 'mTalkListview'");
    view = finder.findRequiredView(source, R.id.talk_edittext, "field 'mTalkEdittext'");
    target.mTalkEdittext = finder.castView(view, R.id.talk_edittext, "field 'mTalkEdittext'");
    view = finder.findRequiredView(source, R.id.talk_btn, "field 'mTalkBtn'");
    target.mTalkBtn = finder.castView(view, R.id.talk_btn, "field 'mTalkBtn'");
    view = finder.findRequiredView(source, R.id.talk_pb, "field 'mTalkPb'");
    target.mTalkPb = finder.castView(view, R.id.talk_pb, "field 'mTalkPb'");
    view = finder.findRequiredView(source, R.id.talk_video_view, "field 'mTalkVideoView'");
    target.mTalkVideoView = finder.castView(view, R.id.talk_video_view, "field 'mTalkVideoView'");
    view = finder.findRequiredView(source, R.id.talk_video_image, "field 'mTalkVideoImage'");
    target.mTalkVideoImage = finder.castView(view, R.id.talk_video_image, "field 'mTalkVideoImage'");
    view = finder.findRequiredView(source, R.id.talk_video_loading, "field 'mTalkVideoLoading'");
    target.mTalkVideoLoading = finder.castView(view, R.id.talk_video_loading, "field 'mTalkVideoLoading'");
    view = finder.findRequiredView(source, R.id.talk_video_text, "field 'mTalkVideoText'");
    target.mTalkVideoText = finder.castView(view, R.id.talk_video_text, "field 'mTalkVideoText'");
    view = finder.findRequiredView(source, R.id.talk_video_like, "field 'mTalkVideoLike'");
    target.mTalkVideoLike = finder.castView(view, R.id.talk_video_like, "field 'mTalkVideoLike'");
    view = finder.findRequiredView(source, R.id.talk_video_talk, "field 'mTalkVideoTalk'");
    target.mTalkVideoTalk = finder.castView(view, R.id.talk_video_talk, "field 'mTalkVideoTalk'");
    view = finder.findRequiredView(source, R.id.talk_video_share, "field 'mTalkVideoShare'");
    target.mTalkVideoShare = finder.castView(view, R.id.talk_video_share, "field 'mTalkVideoShare'");
    view = finder.findRequiredView(source, R.id.talk_video_download, "field 'mTalkVideoDownload'");
    target.mTalkVideoDownload = finder.castView(view, R.id.talk_video_download, "field 'mTalkVideoDownload'");
    view = finder.findRequiredView(source, R.id.talk_count, "field 'mTalkCount'");
    target.mTalkCount = finder.castView(view, R.id.talk_count, "field 'mTalkCount'");
    view = finder.findRequiredView(source, R.id.talk_video_layout, "field 'mTalkVideoLayout'");
    target.mTalkVideoLayout = finder.castView(view, R.id.talk_video_layout, "field 'mTalkVideoLayout'");
    // The last binding covers the block around the title; TalkActivity resizes it when the title
    // wraps.
    view = finder.findRequiredView(source, R.id.layout2, "field 'mLayout2'");
    target.mLayout2 = finder.castView(view, R.id.layout2, "field 'mLayout2'");
  }

  /**
   * Only the references are dropped; listeners already attached to the views are left as they are.
   * After this runs, any code in the activity that still touches a bound field will hit a null.
   */
  @Override public void unbind(T target) {
    target.mTalkBack = null;
    target.mTalkListview = null;
    target.mTalkEdittext = null;
    target.mTalkBtn = null;
    target.mTalkPb = null;
    target.mTalkVideoView = null;
    target.mTalkVideoImage = null;
    target.mTalkVideoLoading = null;
    target.mTalkVideoText = null;
    target.mTalkVideoLike = null;
    target.mTalkVideoTalk = null;
    target.mTalkVideoShare = null;
    target.mTalkVideoDownload = null;
    target.mTalkCount = null;
    target.mTalkVideoLayout = null;
    target.mLayout2 = null;
  }
}
