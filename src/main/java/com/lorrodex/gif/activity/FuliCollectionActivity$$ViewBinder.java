/*
 * Binds the eight views that FuliCollectionActivity declares with @Bind, looking each one up by
 * its resource id and storing it in the field of the same name. bind fills every field; unbind
 * sets the same eight fields back to null.
 */
package com.lorrodex.gif.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.victor.loading.rotate.RotateLoading;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class FuliCollectionActivity$$ViewBinder<T extends FuliCollectionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is bound in two steps. findRequiredView looks the view up in source and fails,
   * using the quoted field description in its message, if the id is missing from the layout.
   * castView then converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fuli_menu, "field 'mFuliMenu'");
    target.mFuliMenu = finder.castView(view, R.id.fuli_menu, "field 'mFuliMenu'");
    view = finder.findRequiredView(source, R.id.fuli_viewpager, "field 'mFuliViewpager'");
    target.mFuliViewpager = finder.castView(view, R.id.fuli_viewpager, "field 'mFuliViewpager'");
    view = finder.findRequiredView(source, R.id.fuli_taskname, "field 'mFuliTaskname'");
    target.mFuliTaskname = finder.castView(view, R.id.fuli_taskname, "field 'mFuliTaskname'");
    view = finder.findRequiredView(source, R.id.fuli_task_count, "field 'mFuliTaskCount'");
    target.mFuliTaskCount = finder.castView(view, R.id.fuli_task_count, "field 'mFuliTaskCount'");
    view = finder.findRequiredView(source, R.id.fuli_taskbtn, "field 'mFuliTaskbtn'");
    target.mFuliTaskbtn = finder.castView(view, R.id.fuli_taskbtn, "field 'mFuliTaskbtn'");
    view = finder.findRequiredView(source, R.id.fuli_taskbcg, "field 'mFuliTaskbcg'");
    target.mFuliTaskbcg = finder.castView(view, R.id.fuli_taskbcg, "field 'mFuliTaskbcg'");
    view = finder.findRequiredView(source, R.id.fuli_layout, "field 'mFuliLayout'");
    target.mFuliLayout = finder.castView(view, R.id.fuli_layout, "field 'mFuliLayout'");
    view = finder.findRequiredView(source, R.id.main_rotateloading, "field 'mMainRotateloading'");
    target.mMainRotateloading = finder.castView(view, R.id.main_rotateloading, "field 'mMainRotateloading'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds its views once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.mFuliMenu = null;
    target.mFuliViewpager = null;
    target.mFuliTaskname = null;
    target.mFuliTaskCount = null;
    target.mFuliTaskbtn = null;
    target.mFuliTaskbcg = null;
    target.mFuliLayout = null;
    target.mMainRotateloading = null;
  }
}
