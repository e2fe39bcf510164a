/*
 * Stores and reads the logged-in user's data in the user preference store under one key. Saving
 * also hands the token to the HTTP client. Deleting writes null under that key and stores empty
 * session values. isLogin reads the stored object back on each call, so a missing entry, a
 * non-UserLoginData entry or an empty token all count as logged out.
 */
package library.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;

import library.util.UserPreferenceUtil;
import library.http.SessionUtil;
import library.http.HttpRequestClient;

public abstract class BaseLoginBean extends BaseHaloBean {

    public static final String SHARED_PF_USER_INFO = "user_login_info";
    public static final String SHARED_PF_USER_TOKEN = "user_login_token";

    public UserLoginData data;

    public static void deleteUserInfo(Context context) {
        // Writing null under the key means getUserLoginData returns null afterwards, so isLogin
        // turns false.
        UserPreferenceUtil.getInstance().putObject(context, SHARED_PF_USER_INFO, null);
        SessionUtil.saveSession(context, "", "");
    }

    public void saveUserLoginAllInfo(Context context) {
        UserPreferenceUtil.getInstance().putObject(context, SHARED_PF_USER_INFO, data);
        // data must be non-null here, because its token is read right after it is stored.
        HttpRequestClient.getInstance(context).setAccessToken(data.token);
    }

    public static boolean isLogin() {
        return getUserLoginData() != null && !TextUtils.isEmpty(getUserLoginData().token);
    }

    public static UserLoginData getUserLoginData() {
        // Reads through the application instance instead of a passed Context, so this works from
        // static code.
        Object objs = UserPreferenceUtil.getInstance().getObject(PelteBexApplication.getInstance(), SHARED_PF_USER_INFO);
        if (objs != null && objs instanceof UserLoginData) {
            return (UserLoginData) objs;
        } else {
            return null;
        }
    }
}
