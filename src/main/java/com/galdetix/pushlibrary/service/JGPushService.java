/*
 * Subclasses JPush's JCommonService with no added behavior.
 */
package com.galdetix.pushlibrary.service;

import cn.jpush.android.service.JCommonService;

public class JGPushService extends JCommonService {
}
