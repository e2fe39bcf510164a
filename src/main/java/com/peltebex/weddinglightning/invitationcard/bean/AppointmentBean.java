/*
 * Response wrapper whose payload is an AppointmentData held in data.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import library.base.bean.BaseHaloBean;

public class AppointmentBean extends BaseHaloBean {

    public AppointmentData data;
}
