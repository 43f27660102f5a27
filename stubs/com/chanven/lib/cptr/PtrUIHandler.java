// Stand-in for the CommonPullToRefresh library (com.chanven.lib.cptr): hooks of a refresh header's UI.
// (The app implements it in a header that nothing attaches; the stand-in layout has no header.)
package com.chanven.lib.cptr;

import com.chanven.lib.cptr.indicator.PtrIndicator;

public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
