// Stand-in of the hot-patch framework's application (com.galdetix.magician): creates the
// application-like delegate named by its class name and forwards the application's lifecycle to it.
// It loads no patch (the patch server stand-in has none).
package com.galdetix.magician.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.galdetix.magician.entry.ApplicationLike;

public abstract class TinkerApplication extends Application {
    private final String delegateClassName;
    /** The two loader flags the app passes; the stand-in keeps them, with no patch to load. */
    private final boolean patchEnabled;
    private final boolean verifyPatch;
    private ApplicationLike delegate;

    protected TinkerApplication(String delegateClassName, boolean patchEnabled, boolean verifyPatch) {
        this.delegateClassName = delegateClassName;
        this.patchEnabled = patchEnabled;
        this.verifyPatch = verifyPatch;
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
        delegate.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        delegate.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        delegate.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }
}
