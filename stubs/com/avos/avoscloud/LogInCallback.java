// Stand-in for the LeanCloud SDK: result of a login (the user, or the error), delivered on the main thread.
package com.avos.avoscloud;

public abstract class LogInCallback<T> {
    public abstract void done(T user, AVException e);
}
