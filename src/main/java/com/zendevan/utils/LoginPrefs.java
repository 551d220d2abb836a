package com.zendevan.utils;

/**
 * Same as com.zendevan.util.LoginPrefs.
 */
public class LoginPrefs extends com.zendevan.util.LoginPrefs {
}
