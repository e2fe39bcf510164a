/*
 * Maps UserLoginBean.isLogin() to LOGGED_IN or LOGGED_OUT; UNKNOWN comes only from
 * getDefaultStatus, never from getLoginStatus.
 */
package library.manager;

import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;

public class LoginStatus {

    public static final int LOGGED_IN = 1;
    public static final int LOGGED_OUT = 0;
    public static final int UNKNOWN = -1;

    public static int getLoginStatus(){
        return UserLoginBean.isLogin() ? LoginStatus.LOGGED_IN:LoginStatus.LOGGED_OUT;
    }

    public static int getDefaultStatus(){
        return UNKNOWN;
    }
}
