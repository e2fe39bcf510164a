// Stand-in for Tencent IM (not served here): holds the user configuration; there is no IM server to connect to.
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private TIMUserConfig userConfig;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setUserConfig(TIMUserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }
}
