/*
 * Serializable holder for upload parameters: callback, host, signature, access id, expiry, policy
 * and directory, all as public strings.
 */
package com.peltebex.wedqq.baserooter.login.bean;

import java.io.Serializable;

public class UpTokenBean implements Serializable {
    public String callback;
    public String host;
    public String signature;
    public String accessid;
    public String expire;
    public String policy;
    public String dir;
}
