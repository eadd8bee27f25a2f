/*
 * Serializable upload record: request id, assumed role, credentials with expiry and security
 * token, target bucket and directory, and string callback parameters. All values are plain strings
 * or string maps.
 */
package com.peltebex.wedqq.baserooter.manager.module.bean;

import java.io.Serializable;
import java.util.Map;

public class StsUploadData implements Serializable {

    public String RequestId;
    public AssumedRoleUserBean AssumedRoleUser;
    public CredentialsBean Credentials;
    public String bucket;
    public Map<String, String> callback_param;
    public String dir;

    public static class AssumedRoleUserBean implements Serializable {

        public String Arn;
        public String AssumedRoleId;
    }

    public static class CredentialsBean implements Serializable {

        public String AccessKeyId;
        public String AccessKeySecret;
        /**
         * Expiry is kept as the raw string; nothing here parses or checks it.
         */
        public String Expiration;
        public String SecurityToken;
    }
}
