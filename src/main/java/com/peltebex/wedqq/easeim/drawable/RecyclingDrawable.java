/*
 * Counts how many views show this drawable and how many caches hold it. setRecycled and setCached
 * change those counts under the object lock, then call checkState. checkState recycles the bitmap
 * once both counts are at or below zero, but only if the drawable has been shown at least once and
 * its bitmap is present and not yet recycled.
 */
package com.peltebex.wedqq.easeim.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 记录图片被显示的次数和被缓存的次数的 BitmapDrawable：两者都降到 0 时回收其中的 Bitmap。
 * RecyclingImageView 显示它时 setRecycled(true)，不再显示时 setRecycled(false)；
 * 内存缓存放入或移出它时调用 setCached。
 */
public class RecyclingDrawable extends BitmapDrawable {

    private int cacheRefCount = 0;
    private int displayRefCount = 0;
    /**
     * Set by the first display and never cleared, so a bitmap that was only cached and then
     * evicted is kept.
     */
    private boolean hasBeenDisplayed;

    public RecyclingDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * 显示状态变化：isDisplayed 为 true 时显示次数加一，否则减一
     */
    public void setRecycled(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                hasBeenDisplayed = true;
            } else {
                displayRefCount--;
            }
        }
        checkState();
    }

    /**
     * 缓存状态变化：isCached 为 true 时缓存次数加一，否则减一
     */
    public void setCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                cacheRefCount++;
            } else {
                cacheRefCount--;
            }
        }
        checkState();
    }

    /**
     * Example: shown twice and cached once gives display 2 and cache 1; after two
     * setRecycled(false) calls and one setCached(false) call, both counts are 0 and the bitmap is
     * recycled.
     */
    private synchronized void checkState() {
        // 显示过、不再显示也不在缓存中时回收
        if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenDisplayed && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
