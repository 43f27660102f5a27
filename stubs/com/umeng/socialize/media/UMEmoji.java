// Stand-in for the Umeng social SDK (com.umeng.socialize): a GIF to share as an emoji, given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji {
    private final String mUrl;

    public UMEmoji(Context context, String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "UMEmoji[" + mUrl + "]";
    }
}
