package com.zendevan;

/**
 * @deprecated held only for hosts that still set it
 */
public interface LmNoLoginToSeeCallback {
}
