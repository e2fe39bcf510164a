// Stand-in for Umeng share's WeChat mini program page (Umeng share is not served here).
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    private String userName;
    private String path;

    public UMMin(String url) {
        super(url);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
