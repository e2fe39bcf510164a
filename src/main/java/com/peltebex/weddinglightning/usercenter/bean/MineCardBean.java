/*
 * Response envelope for card records. Each record has a status with its display title, a cover
 * image and a gift described by name, description and condition.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class MineCardBean extends BaseHaloBean {
    public CardData data;

    public static class CardData implements Serializable {
        /**
         * Unlike the other list envelopes here, this one carries no total count.
         */
        public ArrayList<RecordBean> record;
    }

    public static class RecordBean implements Serializable {
        public int status = -1; //-1 未预约 0 预约中 1预约成功
        public String status_title;
        public String cover;
        public CardGift gift;
    }

    public static class CardGift implements Serializable {
        public String name;
        public String desc;
        public String condition;
    }
}
