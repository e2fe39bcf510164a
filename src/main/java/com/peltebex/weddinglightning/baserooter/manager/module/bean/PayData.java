/*
 * Serializable holder of three strings, order_no, payment and sign, with no logic.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

import java.io.Serializable;

public class PayData implements Serializable {
    public String order_no;
    public String payment;
    public String sign;
}
