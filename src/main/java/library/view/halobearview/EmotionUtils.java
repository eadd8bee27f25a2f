/*
 * Maps names to image ids through a shared static table that callers must fill.
 */
package library.view.halobearview;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EmotionUtils implements Serializable {

    public static Map<String, Integer> emojiMap = new HashMap<>();

    public static int getImgByName(String imgName) {
        Integer integer = emojiMap.get(imgName);
        // Names with no entry in the map yield -1.
        return integer == null ? -1 : integer;
    }

}
