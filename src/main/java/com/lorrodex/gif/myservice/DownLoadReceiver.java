/*
 * Reacts to a download-complete broadcast. If the finished download is the one whose id was saved
 * under DOWNLOAD_ID, it opens the system installer on the downloaded APK.
 */
package com.lorrodex.gif.myservice;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.UIUtils;

public class DownLoadReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        // If the broadcast carries no download id, -1 is used instead.
        long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        long downloadID = SpUtils.getLong(UIUtils.getContext(), Constants.DOWNLOAD_ID);
        // Other downloads that finish through DownloadManager are ignored.
        if (completedId == downloadID) {
            DownloadManager dManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri downloadFileUri = dManager.getUriForDownloadedFile(completedId);
            // A failed or cancelled download has no file to install.
            if (downloadFileUri == null) {
                return;
            }
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }
    }
}
