/*
 * A lazily created singleton that wraps one ACache store named gif_cache for saving, reading and
 * clearing Serializable objects by name. init must run with a Context before any other call,
 * because until then aCache is null.
 */
package com.lorrodex.gif.utils;

import android.content.Context;

import java.io.Serializable;

public class CacheControl {

    private ACache aCache;
    private static CacheControl instance;

    public static CacheControl getInstance() {
        if (instance == null) {
            instance = new CacheControl();
        }
        return instance;
    }

    public void init(Context context) {
        aCache = ACache.get(context, "gif_cache");
    }

    /**
     * 设置缓存
     *
     * @param obj       要缓存的对象
     * @param cacheName 缓存名字
     */
    public void putCache(Serializable obj, String cacheName) {
        aCache.put(cacheName, obj);
    }

    /**
     * 获取缓存
     *
     * @param cacheName 缓存名字
     */
    public Object getCache(String cacheName) {
        // Returns the stored object typed as Object, so callers cast it back to the type they put.
        return aCache.getAsObject(cacheName);
    }

    /**
     * 清除所有缓存
     */
    public void clearCache() {
        aCache.clear();
    }
}
