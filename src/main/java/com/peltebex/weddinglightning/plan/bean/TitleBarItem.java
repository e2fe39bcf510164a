/*
 * Serializable appointment record entry with info text, avatar, its own id and a customer id.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;

/**
 * 预约记录的bean
 */

public class TitleBarItem implements Serializable {
    public String info;
    public String avatar;
    public String id;
    public String customer_id;
}
