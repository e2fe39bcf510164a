/*
 * Help response whose data wraps a list of InvitationHelpItem entries.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * @Title: InvitationHelpBean
 * @Description: 帮助
 */
public class InvitationHelpBean extends BaseHaloBean {
    public InviteHelpData data;

    /**
     * Non-static inner class tied to an enclosing InvitationHelpBean instance.
     */
    public class InviteHelpData implements Serializable {
        public List<InvitationHelpItem> list;
    }
}
