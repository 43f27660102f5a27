/*
 * Wires the settings screen's back arrow, settings list and logout view into the activity. bind
 * finds each by id in source, casts it to its field type and assigns it, failing with the quoted
 * field name if one is missing. unbind sets the same three fields back to null. The fields must
 * stay non-private for these assignments.
 */
package com.lorrodex.gif.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class SettingActivity$$ViewBinder<T extends com.lorrodex.gif.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.talk_back, "field 'mTalkBack'");
    target.mTalkBack = finder.castView(view, R.id.talk_back, "field 'mTalkBack'");
    view = finder.findRequiredView(source, R.id.setting_listview, "field 'mSettingListview'");
    target.mSettingListview = finder.castView(view, R.id.setting_listview, "field 'mSettingListview'");
    view = finder.findRequiredView(source, R.id.setting_logout, "field 'mSettingLogout'");
    target.mSettingLogout = finder.castView(view, R.id.setting_logout, "field 'mSettingLogout'");
  }

  @Override public void unbind(T target) {
    target.mTalkBack = null;
    target.mSettingListview = null;
    target.mSettingLogout = null;
  }
}
