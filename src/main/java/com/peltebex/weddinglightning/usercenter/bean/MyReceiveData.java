/*
 * One page of received replies plus the total count reported by the server.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：我收到的回复
 */
public class MyReceiveData implements Serializable {
    public List<MyReceiveItem> list;
    public int total;// 数据总条数
}
