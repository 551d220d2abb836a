package com.dalrevex.callback;

/**
 * A union login run without a page; told first when it starts.
 */
public interface ILoginInBackgroundCallBack extends IUnionCallback {
    void onLoginInBackgroundStart();
}
