/*
 * Serializable holder mixing int fields (house_id, lizhu, table_num) with String fields such as
 * cenggao, mianji and version.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;

/**
 * 功能：我的咨询单中婚宴item的vrinfo
 */

public class WishVrInfoData implements Serializable{

    public int house_id;
    public String cenggao;
    public int lizhu;
    public String mianji;
    public int table_num;//桌数
    public String optimal_table_num;
    public String version;

}
