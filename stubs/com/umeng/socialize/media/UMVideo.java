// Stand-in for the Umeng social SDK (com.umeng.socialize): a video to share, given by URL, with a thumbnail.
package com.umeng.socialize.media;

public class UMVideo {
    private final String mUrl;
    private UMImage mThumb;

    public UMVideo(String url) {
        mUrl = url;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    @Override
    public String toString() {
        return "UMVideo[" + mUrl + ", thumb " + mThumb + "]";
    }
}
