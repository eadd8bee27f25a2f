/*
 * Collection helpers that treat null like an empty collection. getSize() and size() give the same
 * count, and join() builds a bracketed string.
 */
package util;

import java.util.Collection;
import java.util.List;

/**
 * 列表工具：null 与空列表都按空处理
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Same result as getSize().
     */
    public static int size(Collection<?> list) {
        return getSize(list);
    }

    /**
     * 拼成 [a,b,c] 形式
     */
    public static String join(List<?> list) {
        StringBuilder builder = new StringBuilder("[");
        if (list != null) {
            // Elements are joined with a bare comma and no spaces, and each is written with
            // StringBuilder.append(Object), so null elements appear as "null". For example, [1, 2]
            // gives "[1,2]", and a null or empty list gives "[]".
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(list.get(i));
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
