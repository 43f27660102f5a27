/*
 * Connects the eight view fields of FuliViewActivity to the views in its layout, and lets go of
 * them again. bind runs one step per field: the finder looks up the required id, and the
 * description string names that field if the view is missing. castView then converts the view to
 * the field's type, and the result is stored on the target. unbind sets the same eight fields back
 * to null, so the target no longer keeps the views it was given.
 */
package com.lorrodex.gif.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.view.LazyViewPager;
import com.github.library.bubbleview.BubbleTextVew;
import com.victor.loading.rotate.RotateLoading;

public class FuliViewActivity$$ViewBinder<T extends FuliViewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * One local, view, is reused for every lookup, and each found view is assigned before the next
     * id is searched.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fuliview_title, "field 'mFuliviewTitle'");
        target.mFuliviewTitle = finder.castView(view, R.id.fuliview_title, "field 'mFuliviewTitle'");
        view = finder.findRequiredView(source, R.id.fuliview_back, "field 'mFuliviewBack'");
        target.mFuliviewBack = finder.castView(view, R.id.fuliview_back, "field 'mFuliviewBack'");
        view = finder.findRequiredView(source, R.id.fuliview_viewpager, "field 'mFuliviewViewpager'");
        target.mFuliviewViewpager = finder.castView(view, R.id.fuliview_viewpager, "field 'mFuliviewViewpager'");
        view = finder.findRequiredView(source, R.id.fuliview_rotateloading, "field 'mFuliviewRotateloading'");
        target.mFuliviewRotateloading = finder.castView(view, R.id.fuliview_rotateloading, "field 'mFuliviewRotateloading'");
        view = finder.findRequiredView(source, R.id.fuliview_favorites, "field 'mFuliviewFavorites'");
        target.mFuliviewFavorites = finder.castView(view, R.id.fuliview_favorites, "field 'mFuliviewFavorites'");
        view = finder.findRequiredView(source, R.id.fuliview_talk, "field 'mFuliviewTalk'");
        target.mFuliviewTalk = finder.castView(view, R.id.fuliview_talk, "field 'mFuliviewTalk'");
        view = finder.findRequiredView(source, R.id.fuli_shuimu, "field 'mFuliShuimu'");
        target.mFuliShuimu = finder.castView(view, R.id.fuli_shuimu, "field 'mFuliShuimu'");
        view = finder.findRequiredView(source, R.id.fuli_bubble, "field 'mFuliBubble'");
        target.mFuliBubble = finder.castView(view, R.id.fuli_bubble, "field 'mFuliBubble'");
    }

    /**
     * Clears exactly the fields that bind filled.
     */
    @Override public void unbind(T target) {
        target.mFuliviewTitle = null;
        target.mFuliviewBack = null;
        target.mFuliviewViewpager = null;
        target.mFuliviewRotateloading = null;
        target.mFuliviewFavorites = null;
        target.mFuliviewTalk = null;
        target.mFuliShuimu = null;
        target.mFuliBubble = null;
    }
}
