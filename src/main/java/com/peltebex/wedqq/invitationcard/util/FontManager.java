/*
 * Loads typefaces from font files and keeps each loaded one in a map keyed by path, so a file is
 * read once. The method is synchronized because all callers share the map.
 */
package com.peltebex.wedqq.invitationcard.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体管理：按字体文件路径加载字体，加载过的字体缓存起来
 */
public class FontManager {
    private static final FontManager INSTANCE = new FontManager();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /**
     * 取路径对应的字体；文件不存在或无法读出时返回默认字体
     */
    public synchronized Typeface getTypeface(Context context, String path) {
        Typeface typeface = typefaces.get(path);
        // A null path, a missing file or a failed load is not cached, so the next call tries
        // again; each of these cases returns Typeface.DEFAULT.
        if (typeface == null && path != null && new File(path).isFile()) {
            try {
                typeface = Typeface.createFromFile(path);
                typefaces.put(path, typeface);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return typeface != null ? typeface : Typeface.DEFAULT;
    }
}
