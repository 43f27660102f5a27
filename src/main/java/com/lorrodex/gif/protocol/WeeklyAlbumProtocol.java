/*
 * Fetches the weekly album list from the weeklyAlbum cloud function through
 * rpcFunctionInBackground with no parameters, and hands the list of maps to the callback.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

import java.util.HashMap;
import java.util.List;

/**
 * 每周相册
 */
public class WeeklyAlbumProtocol {
    private void reuqestNet(final NetCallBack netCallBack) {
        AVCloud.rpcFunctionInBackground("weeklyAlbum", null, new FunctionCallback<List<HashMap<String, Object>>>() {
            @Override
            public void done(List<HashMap<String, Object>> hashMaps, AVException e) {
                // Only a successful call reaches done; an AVException is neither logged nor passed
                // on.
                if (e == null) {
                    netCallBack.done(hashMaps);
                }
            }
        });
    }

    interface NetCallBack {
        void done(List<HashMap<String, Object>> albums);
    }
}
