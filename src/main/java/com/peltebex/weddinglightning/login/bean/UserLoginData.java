package com.peltebex.weddinglightning.login.bean;

import java.io.Serializable;

/**
 * Payload of a login: profile, session token, IM credentials, upload token and push settings.
 */
public class UserLoginData implements Serializable {

    public UserBean user;
    public String token;
    public String status;
    public ImBean im;
    public UpTokenBean up_token;
    public String push_tags;    //string	this	极光推送标签，已逗号隔开
    public String push_alias;  //string	this	极光推送标识，相同于im_user_id
}
