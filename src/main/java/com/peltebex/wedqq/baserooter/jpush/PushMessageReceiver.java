/*
 * Subclasses JPush's JPushMessageReceiver without overriding anything, so inherited behaviour
 * applies unchanged.
 */
package com.peltebex.wedqq.baserooter.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {
}
