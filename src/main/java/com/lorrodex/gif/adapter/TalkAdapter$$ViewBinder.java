/*
 * Connects the comment row's layout to the adapter's view fields through ButterKnife. bind looks
 * up six views by id under the given source, casts each to its field's type and stores it on the
 * target; unbind sets the same six fields back to null. The target is the adapter itself, so each
 * bind replaces the previous row's references.
 */
package com.lorrodex.gif.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class TalkAdapter$$ViewBinder<T extends com.lorrodex.gif.adapter.TalkAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife uses in its error when a required view
    // is absent or of the wrong type.
    view = finder.findRequiredView(source, R.id.talk_head, "field 'mTalkHead'");
    target.mTalkHead = finder.castView(view, R.id.talk_head, "field 'mTalkHead'");
    view = finder.findRequiredView(source, R.id.talk_username, "field 'mTalkUsername'");
    target.mTalkUsername = finder.castView(view, R.id.talk_username, "field 'mTalkUsername'");
    view = finder.findRequiredView(source, R.id.talk_time, "field 'mTalkTime'");
    target.mTalkTime = finder.castView(view, R.id.talk_time, "field 'mTalkTime'");
    view = finder.findRequiredView(source, R.id.talk_talkcontent, "field 'mTalkTalkcontent'");
    target.mTalkTalkcontent = finder.castView(view, R.id.talk_talkcontent, "field 'mTalkTalkcontent'");
    view = finder.findRequiredView(source, R.id.talk_likecount, "field 'mTalkLikecount'");
    target.mTalkLikecount = finder.castView(view, R.id.talk_likecount, "field 'mTalkLikecount'");
    view = finder.findRequiredView(source, R.id.talk_likeadd1, "field 'mTalkLikeadd1'");
    target.mTalkLikeadd1 = finder.castView(view, R.id.talk_likeadd1, "field 'mTalkLikeadd1'");
  }

  @Override public void unbind(T target) {
    target.mTalkHead = null;
    target.mTalkUsername = null;
    target.mTalkTime = null;
    target.mTalkTalkcontent = null;
    target.mTalkLikecount = null;
    target.mTalkLikeadd1 = null;
  }
}
