/*
 * Fetches the discovery list from the "discovery" cloud function with no parameters and hands it
 * to NetCallBack.
 */
package com.lorrodex.gif.protocol;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.lorrodex.gif.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FindProtocol {

    public void requestNet(final NetCallBack netCallBack) {
        // Each map in the result is typed with String values rather than Object, and the entries
        // are passed on exactly as received.
        AVCloud.rpcFunctionInBackground("discovery", null, new FunctionCallback<ArrayList<HashMap<String, String>>>() {
            @Override
            public void done(ArrayList<HashMap<String, String>> object, AVException e) {
                // Errors are only logged; done() is not called.
                if (e == null) {
                    netCallBack.done(object);
                } else {
                    LogUtils.i("e == " + e);
                }
            }
        });
    }

    public interface NetCallBack {

        void done(ArrayList<HashMap<String, String>> object);
    }
}
