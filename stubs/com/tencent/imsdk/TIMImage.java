// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMImage: one size of an image element.
package com.tencent.imsdk;

/**
 * Holds only the values set on it; unlike the SDK's TIMImage, it cannot download the image behind
 * its url.
 */
public class TIMImage {
    private TIMImageType type;
    private long width;
    private long height;
    private String url;
    private long size;
    private String uuid;

    public TIMImageType getType() {
        return type;
    }

    public void setType(TIMImageType type) {
        this.type = type;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
