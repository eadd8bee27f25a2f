// Stand-in for ImagePicker's toast helper (com.lzy.imagepicker, not served by any registry), under the short name
// its callers use: a(context, text) = ImagePickerToast.show.
package com.lzy.imagepicker.b;

import android.content.Context;

import com.lzy.imagepicker.util.ImagePickerToast;

public final class b_2 {
    private b_2() {
    }

    public static void a(Context context, String text) {
        ImagePickerToast.show(context, text);
    }
}
