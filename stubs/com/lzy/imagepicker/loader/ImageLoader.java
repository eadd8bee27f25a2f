// Stand-in for ImagePicker's ImageLoader (com.lzy.imagepicker.loader, not served by any registry): how the picker
// shows a local image; the first commit's GlideImageLoader implements it.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
