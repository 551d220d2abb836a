// Plain stand-in of the share module's application holder (app.core.share): the share module is not
// part of this app, so nothing sets it up and getApp() gives null.
package app.core.share;

public final class WSShareApp {
    private WSShareApp() {
    }

    public static WSShareApp getApp() {
        return null;
    }
}
