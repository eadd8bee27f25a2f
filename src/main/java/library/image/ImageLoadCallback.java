/*
 * Receives the outcome of one image load: a bitmap on success, or failure with no details.
 */
package library.image;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public interface ImageLoadCallback {

    void onLoadFailed();

    void onLoadSuccess(Bitmap resource);
}
