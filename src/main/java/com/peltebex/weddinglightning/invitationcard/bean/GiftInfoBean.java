/*
 * Perk item: a short tag and its content text.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: GiftInfoBean
 * @Description: 权益
 */
public class GiftInfoBean implements Serializable {
    public String tag;
    public String content;
}
