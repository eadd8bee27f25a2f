// Stand-in for ImagePicker's toast helper (com.lzy.imagepicker.util, not served by any registry): a short toast,
// nothing for empty text.
package com.lzy.imagepicker.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ImagePickerToast {
    private ImagePickerToast() {
    }

    public static void show(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
