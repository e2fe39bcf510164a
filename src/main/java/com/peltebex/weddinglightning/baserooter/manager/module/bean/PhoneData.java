/*
 * Serializable holder of one tel string, used as the payload of PhoneBean.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

import java.io.Serializable;

public class PhoneData implements Serializable {
    public String tel;
}
