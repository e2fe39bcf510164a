/*
 * Serializable login reply that groups the user profile, session token, IM credentials, upload
 * tokens, push tags and alias, the visitor identity and a CRM token.
 */
package com.peltebex.weddinglightning.baserooter.login.bean;

import com.peltebex.weddinglightning.baserooter.manager.module.bean.VisitorData;
import com.peltebex.weddinglightning.login.bean.ImBean;
import com.peltebex.weddinglightning.login.bean.UpTokenBean;

import java.io.Serializable;

public class UserLoginData implements Serializable {

    public UserBean user;
    public String token;
    public String status;
    public ImBean im;
    public UpTokenBean up_token;
    public String push_tags;    //string	this	极光推送标签，已逗号隔开
    public String push_alias;  //string	this	极光推送标识，相同于im_user_id
    public VisitorData visitor;   // 登录后的访客身份
    public CrmBean crm;
    public String qiniu_token;    // 七牛上传token
    public String upload_token;

    /**
     * Static, so it can be created and deserialized without an enclosing UserLoginData.
     */
    public static class CrmBean implements Serializable {
        public String token;
    }
}
