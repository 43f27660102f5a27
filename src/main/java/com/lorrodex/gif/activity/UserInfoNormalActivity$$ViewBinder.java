/*
 * Connects each of eight UserInfoNormalActivity fields to the view in source with the matching
 * resource id, and clears all eight fields again on unbind.
 */
package com.lorrodex.gif.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class UserInfoNormalActivity$$ViewBinder<T extends com.lorrodex.gif.activity.UserInfoNormalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so an id missing from the layout makes binding
   * fail. The view is then cast to the field's type, and the quoted text names the field in that
   * failure.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookups are independent of each other, so their order does not matter, but the layout
    // must contain all eight ids.
    view = finder.findRequiredView(source, R.id.info_userinfo, "field 'mInfoUserinfo'");
    target.mInfoUserinfo = finder.castView(view, R.id.info_userinfo, "field 'mInfoUserinfo'");
    view = finder.findRequiredView(source, R.id.info_userName, "field 'mInfoUserName'");
    target.mInfoUserName = finder.castView(view, R.id.info_userName, "field 'mInfoUserName'");
    view = finder.findRequiredView(source, R.id.info_userinfo_logined, "field 'mInfoUserinfoLogined'");
    target.mInfoUserinfoLogined = finder.castView(view, R.id.info_userinfo_logined, "field 'mInfoUserinfoLogined'");
    view = finder.findRequiredView(source, R.id.login_back, "field 'mLoginBack'");
    target.mLoginBack = finder.castView(view, R.id.login_back, "field 'mLoginBack'");
    view = finder.findRequiredView(source, R.id.info_gender, "field 'mInfoGender'");
    target.mInfoGender = finder.castView(view, R.id.info_gender, "field 'mInfoGender'");
    view = finder.findRequiredView(source, R.id.info_userhead_logined, "field 'mInfoUserheadLogined'");
    target.mInfoUserheadLogined = finder.castView(view, R.id.info_userhead_logined, "field 'mInfoUserheadLogined'");
    view = finder.findRequiredView(source, R.id.titles, "field 'mTitles'");
    target.mTitles = finder.castView(view, R.id.titles, "field 'mTitles'");
    view = finder.findRequiredView(source, R.id.info_viewpager, "field 'mInfoViewpager'");
    target.mInfoViewpager = finder.castView(view, R.id.info_viewpager, "field 'mInfoViewpager'");
  }

  /**
   * Setting every bound field back to null drops the target's references to views of a layout it
   * no longer uses.
   */
  @Override public void unbind(T target) {
    target.mInfoUserinfo = null;
    target.mInfoUserName = null;
    target.mInfoUserinfoLogined = null;
    target.mLoginBack = null;
    target.mInfoGender = null;
    target.mInfoUserheadLogined = null;
    target.mTitles = null;
    target.mInfoViewpager = null;
  }
}
