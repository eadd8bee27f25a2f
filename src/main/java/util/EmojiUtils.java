package util;

/**
 * 表情符号判断。
 */
public class EmojiUtils {

    private EmojiUtils() {
    }

    /**
     * A char outside the ordinary text ranges (for example half of a surrogate pair, as emoji are)
     * counts as emoji.
     */
    public static boolean isEmoji(char codePoint) {
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)));
    }
}
