// Stand-in for Tencent TLS sign-in (not served here): a signed-in user.
package tencent.tls.platform;

public class TLSUserInfo {
    public String identifier;
}
