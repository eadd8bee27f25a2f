/*
 * Passes the text to the index library's helper and lowercases the result using the default
 * locale.
 */
package com.pinyin;

import android.content.Context;

/**
 * 汉字转拼音(小写，无空格)，用于城市搜索时按拼音匹配；转换由索引栏库的拼音工具完成
 */
public class PinyinConverter {

    private PinyinConverter() {
    }

    public static String convert(Context context, String text) {
        return com.mcxtzhang.indexlib.c.a_2.a(text).toLowerCase();
    }
}
