package com.peltebex.ewedqq.settings.ui.listener;

/**
 * 应用缓存的查询与清除结果
 */
public interface AppCacheListener {

	/** 清除缓存完成，suc 为是否成功 */
	void cleanInternalCache(boolean suc);

	/** 查到缓存大小，size 为格式化后的文字 */
	void getPkgCacheSizeSuccess(String size);
}
