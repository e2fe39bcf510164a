/*
 * Response bean that carries the message-centre payload in its data field.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class MyMessageBean extends BaseHaloBean {
    public MyMessageData data;

}
