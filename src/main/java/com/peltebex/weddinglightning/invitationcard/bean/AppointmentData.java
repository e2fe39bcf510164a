/*
 * Holds the popup title, subtitle and side remark text as plain strings.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

public class AppointmentData implements Serializable {
    public String title;//弹窗标题
    public String subtitle;//弹窗子标题
    public String remark;//旁注
}
