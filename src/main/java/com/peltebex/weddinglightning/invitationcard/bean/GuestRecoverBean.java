/*
 * Response wrapper, marked deprecated, carrying guest reply totals and a list in data.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import library.base.bean.BaseHaloBean;

@Deprecated
public class GuestRecoverBean extends BaseHaloBean {
    public GuestRecoverBeanData data;
}
