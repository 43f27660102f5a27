/*
 * Connects FuliShowActivity's five view fields to its layout. bind looks up each id in the source,
 * requires it to exist and casts it to the field's type; unbind nulls the same five fields.
 */
package com.lorrodex.gif.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class FuliShowActivity$$ViewBinder<T extends FuliShowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Used when the activity calls ButterKnife.bind after setting its content view; a missing or
   * mistyped view stops binding with an exception naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fulishow_title, "field 'mFulishowTitle'");
    target.mFulishowTitle = finder.castView(view, R.id.fulishow_title, "field 'mFulishowTitle'");
    view = finder.findRequiredView(source, R.id.fulishow_back, "field 'mFulishowBack'");
    target.mFulishowBack = finder.castView(view, R.id.fulishow_back, "field 'mFulishowBack'");
    view = finder.findRequiredView(source, R.id.fulishow_list, "field 'mFulishowList'");
    target.mFulishowList = finder.castView(view, R.id.fulishow_list, "field 'mFulishowList'");
    view = finder.findRequiredView(source, R.id.channel_loadingview, "field 'mChannelLoadingview'");
    target.mChannelLoadingview = finder.castView(view, R.id.channel_loadingview, "field 'mChannelLoadingview'");
    view = finder.findRequiredView(source, R.id.fulishow_date, "field 'mFulishowDate'");
    target.mFulishowDate = finder.castView(view, R.id.fulishow_date, "field 'mFulishowDate'");
  }

  /**
   * After this all five fields are null, so no later code may use them.
   */
  @Override public void unbind(T target) {
    target.mFulishowTitle = null;
    target.mFulishowBack = null;
    target.mFulishowList = null;
    target.mChannelLoadingview = null;
    target.mFulishowDate = null;
  }
}
