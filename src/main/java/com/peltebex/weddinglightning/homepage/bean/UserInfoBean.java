/*
 * Response wrapper extending BaseHaloBean whose data is a UserBean.
 */
package com.peltebex.weddinglightning.homepage.bean;

import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;

import library.base.bean.BaseHaloBean;

public class UserInfoBean extends BaseHaloBean {
    public UserBean data;
}
