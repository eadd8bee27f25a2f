/*
 * Turns any text, with null treated as empty, into the 32-character lowercase hex MD5 of its UTF-8
 * bytes.
 */
package codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 把链接编码成可作文件名的字符串（MD5 十六进制）。
 */
public class NameEncoder {

    private NameEncoder() {
    }

    public static String encode(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte yields
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Falls back to the decimal String hashCode, which can be negative and is shorter than
            // the hex form.
            return String.valueOf(text.hashCode());
        }
    }
}
