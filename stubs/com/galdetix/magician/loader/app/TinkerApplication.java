// Stand-in of the hot-patch framework's application (com.galdetix.magician): creates the
// application-like delegate named by its class name and hands the application's onCreate to it.
// It loads no patch (the patch server stand-in has none), so the two loader flags go unused.
package com.galdetix.magician.loader.app;

import android.app.Application;
import android.content.Context;

import com.galdetix.magician.entry.ApplicationLike;

public abstract class TinkerApplication extends Application {
    private final String delegateClassName;
    private ApplicationLike delegate;

    protected TinkerApplication(String delegateClassName, boolean patchEnabled, boolean verifyPatch) {
        this.delegateClassName = delegateClassName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            delegate = (ApplicationLike) Class.forName(delegateClassName, false, getClassLoader())
                    .getConstructor(Application.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create the application delegate " + delegateClassName, e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }
}
