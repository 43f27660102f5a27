/*
 * Listens for the outcome of a share. On success it reports the share to the server through
 * ShareProtocol, then raises the shown share count once the server confirms.
 */
package com.lorrodex.gif.intface;

import android.widget.TextView;

import com.lorrodex.gif.protocol.ShareProtocol;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareCB implements UMShareListener{

    private Integer mShareCount;
    private TextView mTextView;
    private String objId;

    public ShareCB(String objId, Integer shareCount, TextView textView) {
        mShareCount = shareCount;
        mTextView = textView;
        this.objId = objId;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ShareProtocol shareProtocol = new ShareProtocol();
        // The success toast below appears right away, before the server request finishes; the
        // count on screen changes only inside success().
        shareProtocol.requestNet(objId, new ShareProtocol.NetCallBack() {
            @Override
            public void success() {
                LogUtils.i("分享成功");
                // The counter lives in this listener, so repeated confirmed shares keep adding
                // from the last value: 3 becomes 4, then 5.
                mShareCount+=1;
                mTextView.setText(""+mShareCount);
            }
        });
        ToastUtils.showToast("分享成功");
    }

    /**
     * On error there is no toast and the count stays the same.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showToast("分享取消");
    }
}
