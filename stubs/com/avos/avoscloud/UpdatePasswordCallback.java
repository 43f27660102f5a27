// Stand-in for the LeanCloud SDK: end of a password reset by SMS code (null = reset), delivered on the main thread.
package com.avos.avoscloud;

public abstract class UpdatePasswordCallback {
    public abstract void done(AVException e);
}
