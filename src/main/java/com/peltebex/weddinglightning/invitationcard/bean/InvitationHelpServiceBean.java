/*
 * Service-hotline response that carries phone directly rather than in a data payload.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import library.base.bean.BaseHaloBean;

@SuppressWarnings("all")
/**
 * @Title: InvitationHelpServiceBean
 * @Description: 点击服务热线
 */
public class InvitationHelpServiceBean extends BaseHaloBean {

    public String phone;
}
