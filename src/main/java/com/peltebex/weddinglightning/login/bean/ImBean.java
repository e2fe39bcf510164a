package com.peltebex.weddinglightning.login.bean;

import java.io.Serializable;

/**
 * Credentials for logging in to the IM service. The identifier is the same value as
 * UserBean.im_user_id.
 */
public class ImBean implements Serializable {
    public String identifier;//		string	登录时使用的用户id,需要在im中登录
    public String identifierNick;//		string	登录时使用的用户昵称,需要在im中登录
    public String usersig;//		string	腾讯im登录用的token
}
