// Stand-in for the CommonPullToRefresh library (com.chanven.lib.cptr): the pull-to-refresh layout the
// app's layouts use; it behaves as PtrFrameLayout.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    /**
     * Adds no header, unlike the library's class, which sets up a classic header here.
     */
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
