package library.http;

import android.content.Context;

import com.peltebex.weddinglightning.baserooter.manager.LogoutHelper;

/**
 * The request session that HttpRequestClient carries: the bearer token, the visitor id and the
 * region code it sends with every request, and the requests a screen leaves behind.
 */
public class SessionUtil {

    private SessionUtil() {
    }

    /**
     * Stores the token that later requests send; "" ends the session.
     */
    public static void saveSession(Context context, String token) {
        HttpRequestClient.getInstance(context).setAccessToken(token);
    }

    /**
     * Stores the token and the visitor id that later requests send.
     */
    public static void saveSession(Context context, String token, String visitorId) {
        HttpRequestClient client = HttpRequestClient.getInstance(context);
        client.setAccessToken(token);
        client.setVisitorId(visitorId);
    }

    /**
     * The city whose region code goes with every request.
     */
    public static void saveCityCode(Context context, String regionCode) {
        HttpRequestClient.getInstance(context).setLocationCode(regionCode);
    }

    /**
     * Cancels the requests a closing screen started; they are tagged with the screen itself.
     */
    public static void clearSession(Context context, Object httpTag) {
        if (context != null && httpTag != null) {
            HttpRequestClient.getInstance(context).cancelRequests(httpTag);
        }
    }

    /**
     * The server answered that the login has expired: the stored login and its token are
     * dropped, so that the next request that needs a login asks for one.
     */
    public static void logoutOnExpired(Context application, Context context) {
        LogoutHelper.logout(application != null ? application : context);
    }
}
