/*
 * Subclasses JPush's JCommonService without overriding anything, so inherited behaviour applies
 * unchanged.
 */
package com.peltebex.wedqq.baserooter.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
