/*
 * Response bean whose data holds one page of message items plus the total count sent with them.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class MessageTypeBean extends BaseHaloBean {
    public MessageTypeData data;


    public class MessageTypeData implements Serializable {
        public List<MessageTypeItem> list;
        public int total;
    }
}
