/*
 * Response wrapper, marked deprecated, whose data is a list of reason strings.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

@Deprecated
public class QuitReasonBean extends BaseHaloBean {
    public List<String> data;
}
