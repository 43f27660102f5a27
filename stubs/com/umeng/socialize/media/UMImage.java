// Stand-in for the Umeng social SDK (com.umeng.socialize): an image to share, given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "UMImage[" + mUrl + "]";
    }
}
