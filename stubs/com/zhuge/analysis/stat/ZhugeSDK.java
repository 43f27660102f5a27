// Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat): no analytics service here; nothing is
// queued, so flush sends nothing.
package com.zhuge.analysis.stat;

import android.content.Context;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void flush(Context context) {
    }
}
