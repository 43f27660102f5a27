/*
 * Binds one row's text view for SettingAdapter. Called from getView with each row, it points
 * mItemSettingText at that row's view; unbind sets it back to null.
 */
package com.lorrodex.gif.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class SettingActivity$SettingAdapter$$ViewBinder<T extends com.lorrodex.gif.activity.SettingActivity.SettingAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_setting_text, "field 'mItemSettingText'");
    target.mItemSettingText = finder.castView(view, R.id.item_setting_text, "field 'mItemSettingText'");
  }

  @Override public void unbind(T target) {
    target.mItemSettingText = null;
  }
}
