// Stand-in for the LeanCloud SDK: this device's installation; saving it gives it a lasting id.
package com.avos.avoscloud;

public class AVInstallation {
    private static AVInstallation current;

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) current = new AVInstallation();
        return current;
    }

    static synchronized void reset() {
        current = null;
    }

    public void saveInBackground() {
        Backend.saveInstallation();
    }

    /** Null until the installation has been saved once. */
    public String getObjectId() {
        return Backend.installationId();
    }
}
