/*
 * Turns a key into a fixed-length hex string that can be used as a file name, using MD5.
 */
package com.lorrodex.gif.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class MD5Utils {

    /**
     * 把 url 变成可作文件名的 MD5 串，同一个 url 总是得到同一个名字
     */
    public static String hashKeyForDisk(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff drops the sign, so byte -1 prints as "ff"; the 16 digest bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
