// Stand-in for the LeanCloud SDK: a file of the backend. Saving copies a local file into the
// backend's folder (or records an outside URL); its URL is a file:// URL that opens here.
package com.avos.avoscloud;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

public class AVFile {
    String objectId;
    String name;
    String url;
    String localPath;

    /**
     * This stub drops metaData, unlike LeanCloud's AVFile, which keeps it.
     */
    public AVFile(String name, String url, Map<String, Object> metaData) {
        this.name = name;
        this.url = url;
    }

    public static AVFile withAbsoluteLocalPath(String name, String absolutePath) throws FileNotFoundException {
        File file = new File(absolutePath);
        if (!file.isFile()) throw new FileNotFoundException(absolutePath);
        AVFile avFile = new AVFile(name, Uri.fromFile(file).toString(), null);
        avFile.localPath = absolutePath;
        return avFile;
    }

    public void saveInBackground(final SaveCallback callback) {
        final AVException e = Backend.attempt(() -> Backend.saveFile(this));
        Backend.post(() -> callback.done(e));
    }

    /** No thumbnail service here: the file itself (the app sizes it with Picasso). */
    public String getThumbnailUrl(boolean scaleToFit, int width, int height) {
        return url;
    }

    public String getObjectId() {
        return objectId;
    }
}
