/*
 * Opens the system dialer with a number already filled in. ACTION_DIAL only shows the dialer and
 * does not place the call.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 拨打电话：打开系统拨号界面并填好号码。
 */
public class PhoneUtil {

    private PhoneUtil() {
    }

    public static void callPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Throws ActivityNotFoundException if no app handles ACTION_DIAL.
        context.startActivity(intent);
    }
}
