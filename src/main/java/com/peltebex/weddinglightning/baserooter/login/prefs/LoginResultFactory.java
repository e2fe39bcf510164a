package com.peltebex.weddinglightning.baserooter.login.prefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a token result in the shape the login SDK hands to its listener, for the failures the
 * app finds itself (e.g. a refused permission). It carries no "token", so it reads as a failure.
 */
public class LoginResultFactory {
    public static JSONObject createResult(String resultCode, String resultDesc) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", resultCode);
            result.put("resultDesc", resultDesc);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which occurs here.
        }
        return result;
    }
}
