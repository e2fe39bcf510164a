// Stand-in for Tencent TLS sign-in (not served here): the password sign-in callback.
package tencent.tls.platform;

public interface TLSPwdLoginListener {
    void OnPwdLoginReaskImgcodeSuccess(byte[] picData);

    void OnPwdLoginNeedImgcode(byte[] picData, TLSErrInfo errInfo);

    void OnPwdLoginSuccess(TLSUserInfo userInfo);

    void OnPwdLoginFail(TLSErrInfo errInfo);

    void OnPwdLoginTimeout(TLSErrInfo errInfo);
}
