// Stand-in for the CommonPullToRefresh library (com.chanven.lib.cptr): what a pull-to-refresh layout
// asks before a refresh (may the content be pulled?) and tells when it starts.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content);

    void onRefreshBegin(PtrFrameLayout frame);
}
