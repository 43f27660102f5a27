// Stand-in for the LeanCloud SDK: cloud functions, answered by the in-process backend (Backend.run)
// from its state; the answer is computed at once and delivered later on the main thread.
package com.avos.avoscloud;

import java.util.Map;

public class AVCloud {
    /**
     * An empty body in this stub; in LeanCloud it chooses the production or staging environment.
     */
    public static void setProductionMode(boolean production) {
    }

    public static <T> void rpcFunctionInBackground(String name, Object params, FunctionCallback<T> callback) {
        Backend.call(name, params instanceof Map ? (Map<?, ?>) params : null, callback);
    }

    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        Backend.call(name, params, callback);
    }
}
