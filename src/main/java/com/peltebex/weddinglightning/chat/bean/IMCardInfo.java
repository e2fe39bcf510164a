package com.peltebex.weddinglightning.chat.bean;

import java.io.Serializable;

/**
 * The card of a hotel, hall or plan that a chat with the service desk opens with.
 */
public class IMCardInfo implements Serializable {
    public String cover;
    public String title;
    public String subtitle;
    public String price;
}
