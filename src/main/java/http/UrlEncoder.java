/*
 * Passes through to URLEncoder.encode, which form-encodes value, turning spaces into "+".
 */
package http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 签名前对字符串做 URL 编码
 */
public class UrlEncoder {

    public static String encode(String value, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, charset);
    }
}
