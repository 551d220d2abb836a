package com.zendevan;

/**
 * Told when the back key is pressed twice in a row on the login page.
 */
public interface PressBackTwiceCallback {
    void onPressBackTwice();
}
