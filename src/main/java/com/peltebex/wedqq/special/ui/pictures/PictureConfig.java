/*
 * Holds the picture picker's limits as static values: fixed maximum constants, mutable per-session
 * counts, and the crop and multi-select switches.
 */
package com.peltebex.wedqq.special.ui.pictures;

/**
 * 选图的配置：最多张数，是否裁剪，是否不限张数
 */
public class PictureConfig {

	/** 发表时最多的图片数 */
	public static final int MAX = 9;
	public static final int MAX_COUNT = 9;
	public static final int MAX_IMG_CNT = 9;
	public static int maxCount = 9;
	public static int maxImageCount = 9;

	/** 本次打开相册最多能选的张数 */
	public static int maxSelectNum = 9;
	public static int maxSelectCount = 9;
	/** 单选后是否裁剪 */
	public static boolean isCrop = false;
	/** 是否不限张数 */
	public static boolean isMultiSelect = false;
}
