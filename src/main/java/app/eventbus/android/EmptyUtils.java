/*
 * Declares a final class with no members, so it offers nothing to call or create beyond its
 * default constructor.
 */
package app.eventbus.android;

public final class EmptyUtils {
}
