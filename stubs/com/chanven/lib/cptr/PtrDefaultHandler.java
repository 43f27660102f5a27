// Stand-in for the CommonPullToRefresh library (com.chanven.lib.cptr): a PtrHandler that allows a pull
// whenever the content is at its top.
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return content != null && !content.canScrollVertically(-1);
    }
}
