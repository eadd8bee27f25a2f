/*
 * Shows short toasts through several overloads and aliases that all end in one method, which
 * substitutes the application instance when the context is null and always passes the application
 * context to Toast.
 */
package com.peltebex.app.util;

import android.content.Context;
import android.widget.Toast;

import com.peltebex.wedqq.PelteBexApplication;

/**
 * Toast 提示工具
 */
public class ToastUtil {

    public static void show(Context context, CharSequence msg) {
        if (context == null) {
            context = PelteBexApplication.getApplicationInstance();
        }
        // The application context keeps the toast from holding on to an Activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            context = PelteBexApplication.getApplicationInstance();
        }
        // The string resource is resolved against the given context, or the application instance
        // when none was given.
        show(context, context.getString(resId));
    }

    public static void show(CharSequence msg) {
        show(PelteBexApplication.getApplicationInstance(), msg);
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showGlobal(CharSequence msg) {
        show(msg);
    }
}
