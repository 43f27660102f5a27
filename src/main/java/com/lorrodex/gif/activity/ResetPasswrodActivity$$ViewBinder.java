/*
 * Wires the reset-password screen's views into the activity's fields. bind looks up each required
 * view by id in the given source, casts it to the field's type and assigns it, so a missing id
 * fails at bind time with the quoted field name in the message. unbind sets the same six fields to
 * null, so the activity keeps no view references afterwards. Both methods must list the same
 * fields, and each field must stay non-private in the activity so these direct assignments
 * compile.
 */
package com.lorrodex.gif.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class ResetPasswrodActivity$$ViewBinder<T extends com.lorrodex.gif.activity.ResetPasswrodActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.talk_back, "field 'mTalkBack'");
    target.mTalkBack = finder.castView(view, R.id.talk_back, "field 'mTalkBack'");
    view = finder.findRequiredView(source, R.id.reset_edit_phone, "field 'mResetEditPhone'");
    target.mResetEditPhone = finder.castView(view, R.id.reset_edit_phone, "field 'mResetEditPhone'");
    view = finder.findRequiredView(source, R.id.reset_getCheckcode, "field 'mResetGetCheckcode'");
    target.mResetGetCheckcode = finder.castView(view, R.id.reset_getCheckcode, "field 'mResetGetCheckcode'");
    view = finder.findRequiredView(source, R.id.reset_code, "field 'mResetCode'");
    target.mResetCode = finder.castView(view, R.id.reset_code, "field 'mResetCode'");
    view = finder.findRequiredView(source, R.id.reset_edit_password, "field 'mResetEditPassword'");
    target.mResetEditPassword = finder.castView(view, R.id.reset_edit_password, "field 'mResetEditPassword'");
    view = finder.findRequiredView(source, R.id.reset_btn, "field 'mResetBtn'");
    target.mResetBtn = finder.castView(view, R.id.reset_btn, "field 'mResetBtn'");
  }

  /**
   * Called when the binding is released; any of these fields read after this point is null.
   */
  @Override public void unbind(T target) {
    target.mTalkBack = null;
    target.mResetEditPhone = null;
    target.mResetGetCheckcode = null;
    target.mResetCode = null;
    target.mResetEditPassword = null;
    target.mResetBtn = null;
  }
}
