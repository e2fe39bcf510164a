/*
 * Flat set of user fields. auto_play is a string and autoplay_set an int, so the two are read
 * differently.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;

public class UserInfoData implements Serializable {

    public String id;
    public String avatar;
    public String username;
    public String phone;
    public String auto_play;
    public int autoplay_set;
    public String is_vip;
}
