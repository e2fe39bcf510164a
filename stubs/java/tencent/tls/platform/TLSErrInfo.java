// Stand-in for Tencent TLS sign-in (not served here): an error of a sign-in.
package tencent.tls.platform;

public class TLSErrInfo {
    public int ErrCode;
    public String Title;
    public String Msg;

    public TLSErrInfo(int errCode, String title, String msg) {
        this.ErrCode = errCode;
        this.Title = title;
        this.Msg = msg;
    }
}
