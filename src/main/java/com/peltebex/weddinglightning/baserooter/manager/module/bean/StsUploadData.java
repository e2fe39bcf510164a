/*
 * Serializable holder for a temporary-credential response: role user details, credentials with key
 * id, secret, expiration and token, and a request id, plus the bucket, dir and string map of
 * callback parameters an upload needs. The two nested beans only group those values and carry no
 * logic.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

import java.io.Serializable;
import java.util.Map;

public class StsUploadData implements Serializable {
    public AssumedRoleUserBean AssumedRoleUser;
    public CredentialsBean Credentials;
    public String RequestId;
    public String bucket;
    public String dir;
    public Map<String, String> callback_param;

    public static class AssumedRoleUserBean implements Serializable {
        public String Arn;
        public String AssumedRoleId;
    }

    public static class CredentialsBean implements Serializable {
        public String AccessKeySecret;
        public String AccessKeyId;
        public String Expiration;
        public String SecurityToken;
    }
}
