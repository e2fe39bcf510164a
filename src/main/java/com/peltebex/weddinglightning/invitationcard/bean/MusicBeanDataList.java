package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Description: one track of the card music list
 */
public class MusicBeanDataList implements Serializable {
    public String id;
    public String name;//音乐名
    public String music_url;//音乐地址
    public boolean isSelected;//是否选中（本地）
}
