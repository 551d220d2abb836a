// Stand-in of the hot-patch framework's application-like delegate (com.galdetix.magician): the class
// an app's TinkerApplication creates by name and hands its onCreate to.
package com.galdetix.magician.entry;

import android.app.Application;

public abstract class ApplicationLike {
    private final Application application;

    public ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onCreate() {
    }
}
