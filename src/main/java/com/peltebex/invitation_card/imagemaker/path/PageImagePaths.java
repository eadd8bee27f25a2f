/*
 * Builds absolute file paths in a card_images folder under the app's internal files directory,
 * creating the folder on each call if it is missing. Page images, the single temp image and the
 * URL-keyed cache files all share that folder.
 */
package com.peltebex.invitation_card.imagemaker.path;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请柬页面图片的本地路径：每页生成的截图、编辑图片时的临时图、按图片地址缓存的图
 */
public class PageImagePaths {

    private static final String DIR_NAME = "card_images";

    private static File dir(Context context) {
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 某一页生成的图片
     */
    public static String getPath(Context context, String pageId) {
        return new File(dir(context), "page_" + pageId + ".png").getAbsolutePath();
    }

    /**
     * 编辑单张图片时的临时文件
     */
    public static String getTempImagePath(Context context) {
        // A single fixed name, so each new temp image overwrites the previous one.
        return new File(dir(context), "temp_image.png").getAbsolutePath();
    }

    /**
     * 已上传图片在本地的缓存，按图片地址命名
     */
    public static String getCachedImagePath(Context context, String url) {
        return new File(dir(context), "cache_" + md5(url) + ".png").getAbsolutePath();
    }

    /**
     * Returns the lowercase hex MD5 of the text, 32 characters, so any URL maps to a fixed-length
     * file name; null is hashed as empty text, and if MD5 is unavailable the String hash code is
     * used instead.
     */
    private static String md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
