// Stand-in for the LeanCloud SDK: end of an SMS code request (null = code sent), delivered on the main thread.
package com.avos.avoscloud;

public abstract class RequestMobileCodeCallback {
    public abstract void done(AVException e);
}
