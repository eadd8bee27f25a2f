/*
 * Picks a full-size or medium image URL by screen width, falling back to whichever URL is
 * non-empty.
 */
package com.peltebex.wedqq.common;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * 按屏幕宽度选择图片地址：宽屏用原图，窄屏用中图
 */
public class ImagePxUtil {

	/** 屏幕宽度小于这个值时用中图 */
	private static final int MEDIUM_MAX_WIDTH = 720;

	public static String getScalePxImageUrl(String imageUrl, String mediumImageUrl) {
		if (TextUtils.isEmpty(mediumImageUrl)) {
			return imageUrl;
		}
		if (TextUtils.isEmpty(imageUrl)) {
			return mediumImageUrl;
		}
		// Uses system display metrics: 480 px picks medium, while exactly 720 px picks full size.
		int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		return screenWidth < MEDIUM_MAX_WIDTH ? mediumImageUrl : imageUrl;
	}
}
