/*
 * Looks up Android support by reflection, so the code has no direct link to the implementation
 * class or to android.os.Looper. isAvailable and instantiate both look up IMPL_CLASS_NAME, and
 * instantiate calls its public no-argument constructor. hasMainLooper calls Looper.getMainLooper
 * reflectively and returns false whenever the class, the method or the call is unavailable.
 */
package app.eventbus.android;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidComponentsFactory {
    public static final String IMPL_CLASS_NAME = "org.greenrobot.eventbus.android.AndroidComponentsImpl";
    public static boolean isAvailable() {
        try {
            Class.forName(IMPL_CLASS_NAME);
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    public static AndroidComponents instantiate() {
        try {
            Class<?> implClass = Class.forName(IMPL_CLASS_NAME);
            Constructor<?> constructor = implClass.getConstructor();
            return (AndroidComponents)constructor.newInstance();
        } catch (Throwable ignored) {
            return null;
        }
    }
    /**
     * Checks whether the Android main looper is available.
     */
    public static boolean hasMainLooper() {
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper");
            // getMainLooper is static, so invoke is given a null receiver. A null looper also
            // counts as not available.
            return getMainLooperMethod.invoke(null) != null;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
    }
}
