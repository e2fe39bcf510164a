/*
 * Login response type that adds nothing to the fields inherited from BaseLoginBean.
 */
package com.peltebex.weddinglightning.baserooter.login.bean;

import library.base.bean.BaseLoginBean;

public class UserLoginBean extends BaseLoginBean {
}
