package com.zendevan;

/**
 * Same as LoadingDialogManager.
 */
public class LoadingStateHelper extends LoadingDialogManager {
}
