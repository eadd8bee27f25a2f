/*
 * Holds the logger and thread support for the event bus on Android. The single static instance is
 * built once when the class loads, and only if an Android main looper exists; otherwise it stays
 * null. isAvailable and getInstance both read that static field.
 */
package app.eventbus.android;

import eventbus.Logger;
import eventbus.ThreadSupport;

public abstract class AndroidComponents {
    public static final AndroidComponents instance;

    public final Logger logger;
    public final ThreadSupport threadSupport;

    static {
        instance = AndroidComponentsFactory.hasMainLooper() ? AndroidComponentsFactory.instantiate() : null;
    }

    public AndroidComponents(Logger logger, ThreadSupport threadSupport) {
        this.logger = logger;
        this.threadSupport = threadSupport;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static AndroidComponents getInstance() {
        return instance;
    }
}
