/*
 * Serializable short-lived upload access: nested role and credential beans (key id, secret,
 * security token, expiration) plus the target bucket, directory, request id and callback
 * parameters.
 */
package com.peltebex.weddinglightning.manager.module.bean;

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

        public String AssumedRoleId;
        public String Arn;
    }

    public static class CredentialsBean implements Serializable {

        public String SecurityToken;
        public String Expiration;
        public String AccessKeySecret;
        public String AccessKeyId;
    }
}
