/*
 * Pull-to-refresh header for a PtrFrameLayout that shows an animated GIF from the app's assets. It
 * inflates refresh_hander into itself, then receives the frame's refresh callbacks as a
 * PtrUIHandler. Only onUIRefreshPrepare does work, loading the GIF on the first pull; every other
 * callback only writes a log line.
 */
package com.lorrodex.gif.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrodex.gif.R;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RecyclerHeader extends FrameLayout implements PtrUIHandler {

    private GifDrawable mGifDrawable;

    private GifImageView mGifImageView;

    public RecyclerHeader(Context context) {
        super(context);
        // initView must run in the constructor, because onUIRefreshPrepare sets the drawable on
        // mGifImageView and would fail if it were still null.
        initView();
    }

    private void initView() {
        // The layout is inflated into this FrameLayout, so mGifImageView shows in the header.
        View view = View.inflate(UIUtils.getContext(), R.layout.refresh_hander, this);
        mGifImageView = (GifImageView) view.findViewById(R.id.gif_swipe_loading);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reset leaves the drawable in place, so the next pull reuses it instead of reopening the
        // asset.
        LogUtils.i("reset");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        LogUtils.i("onUIRefreshPrepare");
        try {
            // The asset is opened and its GifDrawable made on the first pull only; later pulls
            // show the same drawable. A missing asset is only logged.
            if (mGifDrawable == null) {
                InputStream inputStream = UIUtils.getContext().getAssets().open("loading.gif");
                mGifDrawable = new GifDrawable(inputStream);
                mGifImageView.setImageDrawable(mGifDrawable);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Refresh start and completion change nothing in the view; the GIF set during prepare
        // stays shown.
        LogUtils.i("onUIRefreshBegin");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        LogUtils.i("onUIRefreshComplete");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // This is called on every move of the header, so it logs once per position change during a
        // drag.
        LogUtils.i("onUIPositionChange");
    }
}
