/*
 * Contract for a one-tap login backend; it reports its results through the AuthCallback given to
 * init.
 */
package com.zendevan.fastverify;

import android.content.Context;

public interface AuthProvider {

    void init(Context context, AuthCallback callback);

    void preload(Context context);

    void login(Context context);

    void close();
}
