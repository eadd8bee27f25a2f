package com.peltebex.wedqq.special.ui.pictures.tool;

import java.io.File;

/**
 * 在目录下生成新的图片文件路径（以当前时间毫秒数命名）
 */
public class PathGenerator {

	public static String generateImagePath(String dir) {
		new File(dir).mkdirs();
		return dir + File.separator + System.currentTimeMillis() + ".jpg";
	}

	public static String createImagePath(String dir) {
		return generateImagePath(dir);
	}
}
