/*
 * Response bean for received replies, wrapping a MyReceiveData in its data field.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import library.base.bean.BaseHaloBean;

/**
 * 描述：我收到的回复
 */
public class MyReceiveBean extends BaseHaloBean {
    public MyReceiveData data;
}
