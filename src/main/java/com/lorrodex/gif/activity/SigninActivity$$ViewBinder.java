/*
 * Binds the ten views of the sign-in layout onto SigninActivity's fields and clears them again.
 * bind looks up each id in the given source through the ButterKnife finder and writes the cast
 * view into the matching field. unbind sets every one of those same fields back to null.
 * SigninActivity starts the binding with ButterKnife.bind(this) right after setting its layout.
 */
package com.lorrodex.gif.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class SigninActivity$$ViewBinder<T extends SigninActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, with a message naming the field;
   * a view of the wrong type fails the cast at the assignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView, which checks it against the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.signin_back, "field 'mSigninBack'");
    target.mSigninBack = (ImageView) finder.castView(view, R.id.signin_back, "field 'mSigninBack'");
    view = finder.findRequiredView(source, R.id.signin_signinbtn, "field 'mSigninSigninbtn'");
    target.mSigninSigninbtn = (TextView) finder.castView(view, R.id.signin_signinbtn, "field 'mSigninSigninbtn'");
    view = finder.findRequiredView(source, R.id.signin_unlockbtn, "field 'mSigninUnlockbtn'");
    target.mSigninUnlockbtn = (TextView) finder.castView(view, R.id.signin_unlockbtn, "field 'mSigninUnlockbtn'");
    view = finder.findRequiredView(source, R.id.day1, "field 'mDay1'");
    target.mDay1 = (TextView) finder.castView(view, R.id.day1, "field 'mDay1'");
    view = finder.findRequiredView(source, R.id.day2, "field 'mDay2'");
    target.mDay2 = (TextView) finder.castView(view, R.id.day2, "field 'mDay2'");
    view = finder.findRequiredView(source, R.id.day3, "field 'mDay3'");
    target.mDay3 = (TextView) finder.castView(view, R.id.day3, "field 'mDay3'");
    view = finder.findRequiredView(source, R.id.day4, "field 'mDay4'");
    target.mDay4 = (TextView) finder.castView(view, R.id.day4, "field 'mDay4'");
    view = finder.findRequiredView(source, R.id.day5, "field 'mDay5'");
    target.mDay5 = (TextView) finder.castView(view, R.id.day5, "field 'mDay5'");
    view = finder.findRequiredView(source, R.id.day6, "field 'mDay6'");
    target.mDay6 = (TextView) finder.castView(view, R.id.day6, "field 'mDay6'");
    view = finder.findRequiredView(source, R.id.day7, "field 'mDay7'");
    target.mDay7 = (TextView) finder.castView(view, R.id.day7, "field 'mDay7'");
  }

  /**
   * Nulling the fields drops the activity's references to its views; any code that touches
   * mSigninBack or the day fields after this meets null.
   */
  @Override public void unbind(T target) {
    target.mSigninBack = null;
    target.mSigninSigninbtn = null;
    target.mSigninUnlockbtn = null;
    target.mDay1 = null;
    target.mDay2 = null;
    target.mDay3 = null;
    target.mDay4 = null;
    target.mDay5 = null;
    target.mDay6 = null;
    target.mDay7 = null;
  }
}
