package com.pelvivia;

/**
 * Crash恢复回调，通过{@link WlbConfigure#setRecoveryCallback(WlbRecoveryCallback)}设置。
 */
public interface WlbRecoveryCallback {
}
