/*
 * Reports whether external storage is mounted by comparing Environment's storage state with
 * MEDIA_MOUNTED.
 */
package com.lorrodex.gif.utils;

import android.os.Environment;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * SD 卡是否已挂载
     */
    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
