// Stand-in for IndexBar's pinyin helper (com.mcxtzhang.indexlib, not served by any registry; the library uses
// TinyPinyin), under the short name its callers use: a(text) gives the text in pinyin, Chinese characters turned to
// Latin letters by the platform's ICU transliterator.
package com.mcxtzhang.indexlib.c;

import android.icu.text.Transliterator;

public final class a_2 {
    private static Transliterator transliterator;

    private a_2() {
    }

    public static String a(String text) {
        if (text == null) {
            return "";
        }
        synchronized (a_2.class) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(text).replace(" ", "");
        }
    }
}
