package com.peltebex.weddinglightning.chat.bean;

import java.io.Serializable;

/**
 * The card of a hotel or plan that a chat can send to the service desk. type is the card's kind
 * as the chat knows it ("hotel_card" or "goods_card").
 */
public class IMCardInfo implements Serializable {
    public String type;
    public String id;
    public String cover;
    public String title;
    public String subtitle;
    public String price;
}
