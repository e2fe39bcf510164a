// Stand-in for the one-key login SDK's theme of its authorization page (the SDK is not served
// here, and its page never shows): the builder takes the settings and keeps none.
package com.cmic.sso.sdk;

/**
 * Unlike the SDK, whose builder keeps each of these settings to lay out its authorization page,
 * every setter here just returns the same builder and build() makes an empty config.
 */
public class AuthThemeConfig {

    public static class Builder {
        public Builder setLogoImgPath(String name) { return this; }
        public Builder setLogoWidthDip(int width) { return this; }
        public Builder setLogoHeightDip(int height) { return this; }
        public Builder setLogoOffsetY(int offset) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setNavReturnImgPath(String name) { return this; }
        public Builder setAuthNavTransparent(boolean transparent) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumFieldOffsetY(int offset) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setLogBtnOffsetY(int offset) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setLogBtn(int width, int height) { return this; }
        public Builder setLogBtnText(String text, int color, int size) { return this; }
        public Builder setLogBtnImgPath(String name) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setClauseOne(String name, String url) { return this; }
        public Builder setClauseColor(int baseColor, int clauseColor) { return this; }
        public Builder setCheckedImgPath(String name) { return this; }
        public Builder setUncheckedImgPath(String name) { return this; }
        public Builder setPrivacyOffsetY_B(int offset) { return this; }
        public Builder setSloganOffsetY(int offset) { return this; }

        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}
