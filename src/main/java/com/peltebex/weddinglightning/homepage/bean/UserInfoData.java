/*
 * Serializable user record holding id, username, phone, VIP flag, avatar and auto_play as strings,
 * plus an int autoplay_set.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class UserInfoData implements Serializable {
    public String id;
    public String username;
    public String phone;
    public String is_vip;
    public String avatar;
    public String auto_play;

    public int autoplay_set;

}
