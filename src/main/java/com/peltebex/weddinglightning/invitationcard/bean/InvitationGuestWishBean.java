/*
 * Guest wish response: data holds an int total and the wish message items.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * @Title: InvitationGuestWishBean
 * @Description: 宾客留言
 */
public class InvitationGuestWishBean extends BaseHaloBean {
    public InvitationGuestWishData data;

    /**
     * Non-static inner class; an instance needs an enclosing InvitationGuestWishBean.
     */
    public class InvitationGuestWishData implements Serializable {
        // 总数
        public int total;

        public List<InvitationGuestWishItem> list;
    }
}
