/*
 * Response type used for profile updates; UserInfoActivity casts to it and reads the new UserBean
 * from data.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;

import library.base.bean.BaseHaloBean;

public class UserInfoBean extends BaseHaloBean {
    public UserBean data;
}
