/*
 * Holds a shared static map from emoji names to integer ids, with a lookup that returns -1 for
 * unknown names.
 */
package com.peltebex.wedqq.offlinestore.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EmotionUtils implements Serializable {

    public static Map<String, Integer> emojiMap = new HashMap<>();

    public static int getImgByName(String imgName) {
        Integer integer = emojiMap.get(imgName);
        integer = integer == null ? -1 : integer;
        return integer;
    }
}
