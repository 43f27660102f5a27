// Stand-in for the xUtils HTTP library (com.lidroid.xutils): download copies the URL's bytes (file:// or
// http, through java.net.URL) to the target file on a background thread, making its parent folders,
// then calls onSuccess or onFailure on the main thread. A failed download leaves no partial file.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class HttpUtils {

    public HttpUtils() {
    }

    public void download(String url, String target, RequestCallBack<File> callBack) {
        download(url, target, false, false, callBack);
    }

    /** autoResume and autoRename are not supported: the target is always written from the start. */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    copy(url, file);
                } catch (final Exception e) {
                    file.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFailure(new HttpException("download failed: " + url, e), String.valueOf(e));
                            }
                        }
                    });
                    return;
                }
                // Only onSuccess or onFailure is ever called here; xUtils also calls onStart, and
                // onLoading with the download's progress, before either.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    }
                });
            }
        }, "HttpUtils-download").start();
    }

    private static void copy(String url, File file) throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("no url");
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        InputStream in = new URL(url).openStream();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                in.transferTo(out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
