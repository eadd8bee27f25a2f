/*
 * Serializable payload of an upload-token response: a request id, an access-credentials object, an
 * assumed-role object, a bucket name and callback parameters. The field names keep the
 * capitalisation written here, and any name-matching JSON mapping depends on it. The nested
 * classes are plain serializable holders with public string fields.
 */
package com.peltebex.wedqq.baserooter.manager.aliyunoss.bean;

import java.io.Serializable;
import java.util.Map;

public class AliUpTokenData implements Serializable {
    public String RequestId;
    public CredentialsBean Credentials;
    public AssumedRoleUserBean AssumedRoleUser;
    public String bucket;
    /**
     * Callback parameters are held as a string-to-string map of keys and values.
     */
    public Map<String, String> callback_param;

    public AliUpTokenData() {
    }

    public static class CallbackParamBean implements Serializable {
        public String callbackBody;
        public String callbackBodyType;
        public String callbackUrl;
    }

    /**
     * Access credentials: key id, key secret, security token and an expiration value kept as a
     * string.
     */
    public static class CredentialsBean implements Serializable {

        public String AccessKeySecret;
        public String AccessKeyId;
        public String Expiration;
        public String SecurityToken;

        public CredentialsBean() {
        }

    }

    public static class AssumedRoleUserBean implements Serializable {

        public String Arn;
        public String AssumedRoleId;

        public AssumedRoleUserBean() {
        }
    }


}
