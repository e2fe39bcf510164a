/*
 * Guest attendance response: data holds attend, absent and waiting counts, an overall total and
 * the reply items.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * @Title: InvitationGuestFeastBean
 * @Description: 宾客留言
 */
public class InvitationGuestFeastBean extends BaseHaloBean {
    public InvitationGuestFeastData data;

    /**
     * The three per-status counts are strings while total is an int, so summing them needs parsing
     * first.
     */
    public class InvitationGuestFeastData implements Serializable {
        // 参加数
        public String attend_total;
        // 不参加数
        public String absent_total;
        // 等待中的人数
        public String waiting_total;
        // 总数
        public int total;

        public List<InvitationGuestFeastItem> list;
    }
}
