/*
 * Process-wide one-shot flag. The first shouldFinish call returns false and sets it; every later
 * call returns true.
 */
package com.peltebex.wedqq.broadcast.util;

/**
 * 防止欢迎页在同一进程里被重复启动：第一次进入时放行，之后再进入的应当关闭
 */
public class LaunchGuard {

    private static boolean launched = false;

    /**
     * synchronized makes the check and the set atomic across threads.
     */
    public static synchronized boolean shouldFinish() {
        if (launched) {
            return true;
        }
        launched = true;
        return false;
    }
}
