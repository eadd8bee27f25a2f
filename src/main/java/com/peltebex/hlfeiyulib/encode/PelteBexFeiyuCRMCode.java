/*
 * Wraps a native string encoder in a singleton that is created lazily. The native library loads
 * once, when the class initializes. encode appends an empty string to the native result, so a null
 * result comes back as the text "null".
 */
package com.peltebex.hlfeiyulib.encode;

/**
 * 数据编码工具
 */

public class PelteBexFeiyuCRMCode {

    private static PelteBexFeiyuCRMCode encode = null;

    private PelteBexFeiyuCRMCode() {

    }

    static {
        System.loadLibrary("halobearfeiyucrmcode");
    }

    private native String sencode(String str);

    public synchronized static PelteBexFeiyuCRMCode getInstance() {
        if (encode == null) {
            synchronized (PelteBexFeiyuCRMCode.class) {
                if (encode == null) {
                    encode = new PelteBexFeiyuCRMCode();
                }
            }
        }
        return encode;
    }

    public String encode(String str) {
        return sencode(str) + "";
    }

}
