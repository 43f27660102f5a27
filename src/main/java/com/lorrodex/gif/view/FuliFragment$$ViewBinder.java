/*
 * Binds the five view fields of FuliFragment to views found under a source root, and clears them
 * again. bind looks up each id as a required view and casts it to the field's type, so a missing
 * id or a wrong view type fails at bind time. The quoted field name goes into the failure message.
 */
package com.lorrodex.gif.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class FuliFragment$$ViewBinder<T extends FuliFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fuli_taskname, "field 'mFuliTaskname'");
    target.mFuliTaskname = finder.castView(view, R.id.fuli_taskname, "field 'mFuliTaskname'");
    view = finder.findRequiredView(source, R.id.fuli_task_count, "field 'mFuliTaskCount'");
    target.mFuliTaskCount = finder.castView(view, R.id.fuli_task_count, "field 'mFuliTaskCount'");
    view = finder.findRequiredView(source, R.id.fuli_taskbtn, "field 'mFuliTaskbtn'");
    target.mFuliTaskbtn = finder.castView(view, R.id.fuli_taskbtn, "field 'mFuliTaskbtn'");
    view = finder.findRequiredView(source, R.id.itemfuli_loading, "field 'mItemfuliLoading'");
    target.mItemfuliLoading = finder.castView(view, R.id.itemfuli_loading, "field 'mItemfuliLoading'");
    view = finder.findRequiredView(source, R.id.all_fulis, "field 'mAllFulis'");
    target.mAllFulis = finder.castView(view, R.id.all_fulis, "field 'mAllFulis'");
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no reference to a torn-down view tree;
   * code that reads these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mFuliTaskname = null;
    target.mFuliTaskCount = null;
    target.mFuliTaskbtn = null;
    target.mItemfuliLoading = null;
    target.mAllFulis = null;
  }
}
