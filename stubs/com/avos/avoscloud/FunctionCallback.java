// Stand-in for the LeanCloud SDK: answer of a cloud function (exactly one of the two is null), delivered on the main thread.
package com.avos.avoscloud;

public abstract class FunctionCallback<T> {
    public abstract void done(T result, AVException e);
}
