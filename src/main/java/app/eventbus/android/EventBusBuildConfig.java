/*
 * Fixed build constants for the event-bus library: debug is off, the build type is release, and
 * the library package name is recorded.
 */
package app.eventbus.android;

public final class EventBusBuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "org.greenrobot.eventbus.android";
    public static final String BUILD_TYPE = "release";
}
