/*
 * Holds one order: marry_date, place, order_no, amount and payment figures kept as String, status
 * and status_title, contact tel and remark. It also carries lists of goods, discount, addition and
 * amount_step entries, plus the current pay and im_share objects. The nested item classes are
 * inner (non-static) classes, so code that builds one needs an enclosing OrderBean, as in
 * order.new OrderBeanDataInfo(...). getList and setList are other names for reading and replacing
 * goods.
 */
package com.peltebex.weddinglightning.serviceorder.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * @desp : 订单的数据实体
 */
public class OrderBean extends BaseHaloBean {
    public String id;
    public String marry_date;
    public String place;
    public String order_no;
    /**
     * Amount fields are strings, so any arithmetic on them needs parsing first, and a blank or
     * non-numeric value will not parse as a number.
     */
    public String amount;
    public String paid;
    public String waiting_payment;
    public String status_title;
    public String status;
    public String created_at;
    public String tel;
    public String remark;
    public List<OrderBeanDataInfo> goods;
    public List<OrderBeanDataDiscount> discount;
    public List<OrderBeanDataAddition> addition;
    public OrderBeanPay pay;
    public OrderImShareBean im_share;
    public List<OrderBeanPayRecord> amount_step;

    public class OrderBeanDataInfo implements Serializable {
        public String title;
        /**
         * Unlike the discount and addition items, remark here is a list of strings.
         */
        public List<String> remark;
        public String cover;
        public String price;
        public String type;
        /**
         * order_id is not set by the constructor and stays null unless assigned separately; the
         * same holds in the addition and discount items.
         */
        public String order_id;

        public OrderBeanDataInfo(String title, List<String> remark, String cover, String price, String type) {
            this.title = title;
            this.remark = remark;
            this.cover = cover;
            this.price = price;
            this.type = type;
        }
    }

    public class OrderBeanDataAddition implements Serializable {
        public String title;
        public String remark;
        public String cover;
        public String price;
        public String type;
        public String order_id;

        public OrderBeanDataAddition(String title, String remark, String cover, String price, String type) {
            this.title = title;
            this.remark = remark;
            this.cover = cover;
            this.price = price;
            this.type = type;
        }
    }

    public class OrderBeanDataDiscount implements Serializable {
        public String title;
        public String remark;
        public String cover;
        public String price;
        public String type;
        public String order_id;

        public OrderBeanDataDiscount(String title, String remark, String cover, String price, String type) {
            this.title = title;
            this.remark = remark;
            this.cover = cover;
            this.price = price;
            this.type = type;
        }
    }

    public class OrderBeanPay implements Serializable {
        public String id;
        public String amount;
        public String pay_total;
        public String payment;
        public String status;
        public String step;
    }

    public class OrderBeanPayRecord implements Serializable {
        public String status;
        public String title;
        public String pay_time;
        public String amount;
        public String amount_total;
        public String step;
        public String status_title;
        public String remark;

        /**
         * Only status, title and pay_time are set; amount, amount_total, step, status_title and
         * remark stay null.
         */
        public OrderBeanPayRecord(String status, String title, String pay_time) {
            this.status = status;
            this.title = title;
            this.pay_time = pay_time;
        }
    }

    /**
     * Returns the goods list object itself, not a copy, so changes made through it show in goods.
     */
    public List<OrderBeanDataInfo> getList() {
        return goods;
    }

    public void setList(List<OrderBeanDataInfo> list) {
        goods = list;
    }

}
