/*
 * Holds upload authorization strings: access id, host, policy, signature, target directory,
 * callback and expiry.
 */
package com.peltebex.weddinglightning.login.bean;

import java.io.Serializable;

/**
 * UpTokenBean
 */
public class UpTokenBean implements Serializable {

    public String accessid;
    public String host;
    public String policy;
    public String signature;
    public String dir;
    public String callback;
    public String expire;
}
