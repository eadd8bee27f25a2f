// Stand-in for the push SDK's (cn.jpush.android, not served) notification style.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationDefaults;
    public int notificationFlags;
    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
