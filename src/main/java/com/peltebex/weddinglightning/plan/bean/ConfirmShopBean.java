/*
 * Response bean whose serializable data pairs a list of AppointBean shops with one reserve record
 * holding name, phone and id; both nested classes are serializable like the rest of the payload.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class ConfirmShopBean extends BaseHaloBean {

    public ConfirmShopData data;

    public static class ConfirmShopData implements Serializable {
        public ArrayList<AppointBean> shop;
        public ConfirmReserve reserve;
    }

    public static class ConfirmReserve implements Serializable {
        public String name;
        public String phone;
        public String id;

    }
}
