/*
 * Fixed set of three disk cache choices, each wrapping one Glide DiskCacheStrategy. The private
 * constructor limits callers to DEFAULT, ALL and NONE, which ImageLoader.cacheStrategy unwraps
 * with getStrategy.
 */
package imageoptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片磁盘缓存策略
 */
public class ResponseCallback {

    /** 默认：按数据来源自动选择 */
    public static final ResponseCallback DEFAULT = new ResponseCallback(DiskCacheStrategy.AUTOMATIC);
    /** 原图和处理后的图都缓存 */
    public static final ResponseCallback ALL = new ResponseCallback(DiskCacheStrategy.ALL);
    /** 不缓存 */
    public static final ResponseCallback NONE = new ResponseCallback(DiskCacheStrategy.NONE);

    private final DiskCacheStrategy strategy;

    private ResponseCallback(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }

    public DiskCacheStrategy getStrategy() {
        return strategy;
    }
}
