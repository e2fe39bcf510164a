// Stand-in for the one-key login SDK (sign-in through the mobile operator; not served here):
// every request answers at once through the listener with a result that has no token, so the
// caller takes its own path for a failed one-key login.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        listener.onGetTokenComplete(requestCode, notAvailable());
    }

    public void mobileAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        listener.onGetTokenComplete(requestCode, notAvailable());
    }

    public void quitAuthActivity() {
    }

    private static JSONObject notAvailable() {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "-1");
            result.put("desc", "one-key login is not available in this build");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
