/*
 * Callback that reports transfer progress as bytes written so far out of the total content length.
 */
package com.lorrodex.gif.intface;

public interface ProgressInterface {
    public void onProgress(int bytesWritten, int contentLength);
}
