// Stand-in for the LeanCloud SDK: end of an SMS code check (null = the code is right), delivered on the main thread.
package com.avos.avoscloud;

public abstract class AVMobilePhoneVerifyCallback {
    public abstract void done(AVException e);
}
