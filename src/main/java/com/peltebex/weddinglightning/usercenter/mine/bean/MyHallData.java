/*
 * Serializable wrapper around one list of HallListItem; the list is null until assigned.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：我的婚宴data bean类
 */

public class MyHallData implements Serializable{

    public ArrayList<HallListItem> list;

}
