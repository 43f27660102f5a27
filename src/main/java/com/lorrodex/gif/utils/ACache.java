/*
 * Persists Serializable objects with Java serialization, one file per key, in a directory under
 * the app's cache dir. MD5Utils.hashKeyForDisk turns each key into the file name, so any string
 * works as a key and equal keys reach the same file.
 */
package com.lorrodex.gif.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：每个 key 的对象序列化成缓存目录下的一个文件
 */
public class ACache {

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        // The directory is created up front so put can open files in it without checking first.
        mCacheDir.mkdirs();
    }

    public static ACache get(Context context, String cacheName) {
        return new ACache(new File(context.getCacheDir(), cacheName));
    }

    /**
     * Replaces any earlier value for the key; a failure is only logged, so the caller is never
     * told of it.
     */
    public void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(getFile(key)));
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(out);
        }
    }

    /**
     * 没有缓存或读不出时返回 null
     */
    public Object getAsObject(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        } finally {
            IOUtils.close(in);
        }
    }

    public void clear() {
        // listFiles returns null when the directory cannot be listed, which is why the loop is
        // guarded.
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File getFile(String key) {
        return new File(mCacheDir, MD5Utils.hashKeyForDisk(key));
    }
}
