/*
 * Loads one page of GIFs for a channel from the "gifs" cloud function and passes that page to
 * GifNetCallBack. Paging is driven by limit and skip: to load more, a caller raises skip by the
 * number of items already loaded, so with limit 20 the third page would use skip 40. Errors become
 * toasts for the user here and are not reported to the caller.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GifProtocols {

    /**
     * Every request carries a fixed android flag set to true, along with the caller's channel
     * name, ignores array, limit and skip.
     */
    public void requestNet(String channel, final Object[] ignores, int limit, int skip, final GifNetCallBack netCallBack) {
        // 获取GIF的参数 limit和skip用于加载更多
        final Map<String, Object> channelMap = new HashMap<>();
        channelMap.put("name", channel);
        channelMap.put("ignores", ignores);
        channelMap.put("android", true);
        channelMap.put("limit", limit);
        channelMap.put("skip", skip);

        /**********************  获取GIF数据 **********************/
        // gifs
        AVCloud.rpcFunctionInBackground("gifs", channelMap, new FunctionCallback<ArrayList<HashMap<String, Object>>>() {
            @Override
            public void done(ArrayList<HashMap<String, Object>> object, AVException e) {
                if (e == null) {
                    // 请求GIF的返回值
                    netCallBack.done(object);

                } else {
                    // Codes 503 and 0 have their own toast, any other error a general one; the
                    // callback never fires on error.
                    int code = e.getCode();
                    if (code == 503) {
                        ToastUtils.showToast("系统繁忙，请稍候再试");
                        LogUtils.e("" + e);
                    } else if (code == 0) {
                        ToastUtils.showToast("请求超时，请重试");
                        LogUtils.e("" + e);
                    } else {
                        ToastUtils.showToast("加载失败，请重试");
                        LogUtils.e("" + e);
                    }
                }
            }
        });
    }

    /*******************  GIF的回调 *******************/
    public interface GifNetCallBack {
        void done(ArrayList<HashMap<String, Object>> object);
    }
}
