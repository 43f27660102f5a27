/*
 * Fills ChannelList's six bound view fields from its layout: bind looks up each id as a required
 * view and casts it to the field's type, and unbind sets the same fields back to null. The quoted
 * field name passed with each id is used to describe the field if its view is missing or has the
 * wrong type.
 */
package com.lorrodex.gif.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class ChannelList$$ViewBinder<T extends com.lorrodex.gif.activity.ChannelList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_title, "field 'mChannelTitle'");
    target.mChannelTitle = finder.castView(view, R.id.channel_title, "field 'mChannelTitle'");
    view = finder.findRequiredView(source, R.id.channel_back, "field 'mChannelBack'");
    target.mChannelBack = finder.castView(view, R.id.channel_back, "field 'mChannelBack'");
    view = finder.findRequiredView(source, R.id.channel_watchcount, "field 'mChannelWatchcount'");
    target.mChannelWatchcount = finder.castView(view, R.id.channel_watchcount, "field 'mChannelWatchcount'");
    view = finder.findRequiredView(source, R.id.channel_list, "field 'mChannelList'");
    target.mChannelList = finder.castView(view, R.id.channel_list, "field 'mChannelList'");
    view = finder.findRequiredView(source, R.id.channel_loadingview, "field 'mChannelLoadingview'");
    target.mChannelLoadingview = finder.castView(view, R.id.channel_loadingview, "field 'mChannelLoadingview'");
    view = finder.findRequiredView(source, R.id.channel_fresh, "field 'mChannelFresh'");
    target.mChannelFresh = finder.castView(view, R.id.channel_fresh, "field 'mChannelFresh'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mChannelTitle = null;
    target.mChannelBack = null;
    target.mChannelWatchcount = null;
    target.mChannelList = null;
    target.mChannelLoadingview = null;
    target.mChannelFresh = null;
  }
}
