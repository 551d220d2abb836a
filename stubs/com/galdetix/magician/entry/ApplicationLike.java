// Stand-in of the hot-patch framework's application-like delegate (com.galdetix.magician): the class
// an app's TinkerApplication creates by name and hands its lifecycle to.
package com.galdetix.magician.entry;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public abstract class ApplicationLike {
    private final Application application;

    public ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onTerminate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
