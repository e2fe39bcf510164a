/*
 * Help entry: id, title and detail link, plus an isLast flag.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: InvitationHelpItem
 * @Description: 帮助
 */
public class InvitationHelpItem implements Serializable {

    public String id;
    public String title;
    public String detail_url;
    /**
     * Defaults to false until a caller sets it.
     */
    public boolean isLast;
}
