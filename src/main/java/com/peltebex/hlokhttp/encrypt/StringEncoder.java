/*
 * Single-method contract that turns an input string into its encoded form.
 */
package com.peltebex.hlokhttp.encrypt;

/**
 * 请求签名用的字符串加密
 */
public interface StringEncoder {

    String encode(String key);
}
