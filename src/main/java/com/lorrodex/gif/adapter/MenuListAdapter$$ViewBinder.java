/*
 * Binds five views of one channel menu row into the matching fields of a MenuListAdapter, and
 * clears them again. bind looks up each view by id in source and casts it to the field's type.
 * Both calls get the field's name, so a missing or wrongly typed view is reported under that name.
 * unbind sets all five fields back to null.
 */
package com.lorrodex.gif.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;

public class MenuListAdapter$$ViewBinder<T extends MenuListAdapter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu_channel_logo, "field 'mMenuChannelLogo'");
        target.mMenuChannelLogo = finder.castView(view, R.id.menu_channel_logo, "field 'mMenuChannelLogo'");
        view = finder.findRequiredView(source, R.id.menu_channel_label, "field 'mMenuChannelLabel'");
        target.mMenuChannelLabel = finder.castView(view, R.id.menu_channel_label, "field 'mMenuChannelLabel'");
        // The field mMenuChannelWatchcount is filled from the view with id
        // item_channel_watchcount, so the field name and the id prefix differ.
        view = finder.findRequiredView(source, R.id.item_channel_watchcount, "field 'mMenuChannelWatchcount'");
        target.mMenuChannelWatchcount = finder.castView(view, R.id.item_channel_watchcount, "field 'mMenuChannelWatchcount'");
        view = finder.findRequiredView(source, R.id.item_channels, "field 'mItemChannels'");
        target.mItemChannels = finder.castView(view, R.id.item_channels, "field 'mItemChannels'");
        view = finder.findRequiredView(source, R.id.channellist_updatacount, "field 'mChannellistUpdatacount'");
        target.mChannellistUpdatacount = finder.castView(view, R.id.channellist_updatacount, "field 'mChannellistUpdatacount'");
    }

    @Override
    public void unbind(T target) {
        // These fields belong to the adapter and not to a row, so unbind clears only the row view
        // that was bound last.
        target.mMenuChannelLogo = null;
        target.mMenuChannelLabel = null;
        target.mMenuChannelWatchcount = null;
        target.mItemChannels = null;
        target.mChannellistUpdatacount = null;
    }
}
