/*
 * Wires the share popup's views into a SharePopupwindow. bind looks up each view by id in the
 * given source and stores it in the matching field, and unbind sets those same nine fields back to
 * null. ButterKnife.bind on the popup reaches this class by its name, so every id used here must
 * exist in the inflated share layout.
 */
package com.lorrodex.gif.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class SharePopupwindow$$ViewBinder<T extends SharePopupwindow> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView throws if the id is absent, and the quoted field description goes into
        // that error message. castView then casts the view to the field's declared type,
        // RelativeLayout or TextView.
        view = finder.findRequiredView(source, R.id.pop_wechat, "field 'mPopWechat'");
        target.mPopWechat = finder.castView(view, R.id.pop_wechat, "field 'mPopWechat'");
        view = finder.findRequiredView(source, R.id.pop_wechatmoment, "field 'mPopWechatmoment'");
        target.mPopWechatmoment = finder.castView(view, R.id.pop_wechatmoment, "field 'mPopWechatmoment'");
        view = finder.findRequiredView(source, R.id.pop_weibo, "field 'mPopWeibo'");
        target.mPopWeibo = finder.castView(view, R.id.pop_weibo, "field 'mPopWeibo'");
        view = finder.findRequiredView(source, R.id.pop_qzone, "field 'mPopQzone'");
        target.mPopQzone = finder.castView(view, R.id.pop_qzone, "field 'mPopQzone'");
        view = finder.findRequiredView(source, R.id.pop_layout, "field 'mPopLayout'");
        target.mPopLayout = finder.castView(view, R.id.pop_layout, "field 'mPopLayout'");
        view = finder.findRequiredView(source, R.id.pop_report, "field 'mPopReport'");
        target.mPopReport = finder.castView(view, R.id.pop_report, "field 'mPopReport'");
        view = finder.findRequiredView(source, R.id.pop_qqfriend, "field 'mPopQqfriend'");
        target.mPopQqfriend = finder.castView(view, R.id.pop_qqfriend, "field 'mPopQqfriend'");
        view = finder.findRequiredView(source, R.id.pop_text, "field 'mPopText'");
        target.mPopText = finder.castView(view, R.id.pop_text, "field 'mPopText'");
        // The line is stored as a plain View, so no cast step is needed.
        target.mPopLine = finder.findRequiredView(source, R.id.pop_line, "field 'mPopLine'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here, so the popup keeps no references to the bound
        // views afterwards.
        target.mPopWechat = null;
        target.mPopWechatmoment = null;
        target.mPopWeibo = null;
        target.mPopQzone = null;
        target.mPopLayout = null;
        target.mPopReport = null;
        target.mPopQqfriend = null;
        target.mPopText = null;
        target.mPopLine = null;
    }
}
