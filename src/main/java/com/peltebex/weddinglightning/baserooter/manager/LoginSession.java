/*
 * Static accessors over the stored login data from BaseLoginBean, each returning null when no
 * login data exists. The save and clear steps keep that data and the cached UserBean in step.
 */
package com.peltebex.weddinglightning.baserooter.manager;

import android.content.Context;

import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;

import library.base.bean.BaseLoginBean;

public class LoginSession {

    /**
     * 获取用户的token
     */
    public static String getToken() {
        return BaseLoginBean.getUserLoginData() == null ? null : BaseLoginBean
                .getUserLoginData().token;
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginData(Context context) {
        BaseLoginBean.deleteUserInfo(context);
        UserInfoCache.clearUserInfo();
    }

    /**
     * 保存登录信息
     */
    public static void saveLoginData(Context context, UserLoginBean userLoginBean) {
        // userLoginBean and its data must be non-null; the full bean is persisted first, then its
        // user is cached under UserInfoCache's key.
        userLoginBean.saveUserLoginAllInfo(context);
        UserInfoCache.saveUserInfo(context, userLoginBean.data.user);
    }

    /**
     * 返回crm token信息
     */
    public static String getCrmToken() {
        // Needs crm to be set whenever login data exists, since its token is read without a check.
        return BaseLoginBean.getUserLoginData() == null ? null : BaseLoginBean
                .getUserLoginData().crm.token;
    }

	/*
     * 七牛上传token
	 */

    public static String getQiniuToken() {
        return BaseLoginBean.getUserLoginData() == null ? null : BaseLoginBean
                .getUserLoginData().qiniu_token;
    }

    /**
     * 返回UserLoginData.CrmBean
     */
    public static UserLoginData.CrmBean getCrmInfo() {
        return BaseLoginBean.getUserLoginData() == null ? null : BaseLoginBean
                .getUserLoginData().crm;
    }

    /**
     * 判断是否登陆的接口
     */
    public static boolean isLoggedIn() {
        return BaseLoginBean.isLogin();
    }
}
