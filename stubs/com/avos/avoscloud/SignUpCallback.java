// Stand-in for the LeanCloud SDK: end of a phone sign-up (null = signed up and logged in), delivered on the main thread.
package com.avos.avoscloud;

public abstract class SignUpCallback {
    public abstract void done(AVException e);
}
