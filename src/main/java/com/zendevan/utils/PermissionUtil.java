package com.zendevan.utils;

/**
 * Same as com.zendevan.util.PermissionUtil.
 */
public class PermissionUtil extends com.zendevan.util.PermissionUtil {
}
