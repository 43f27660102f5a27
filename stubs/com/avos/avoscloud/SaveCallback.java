// Stand-in for the LeanCloud SDK: end of a save of a user or a file (null = saved), delivered on the main thread.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
