// Stand-in for multi-image-selector's toast helper (me.nereo.multi_image_selector.utils, not served by any
// registry), under the short name its callers use: a(context, text) shows a short toast.
package me.nereo.multi_image_selector.c;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class c {
    private c() {
    }

    public static void a(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
