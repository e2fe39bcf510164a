/*
 * Response wrapper built on the shared base bean whose data field holds a PhoneData.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class PhoneBean extends BaseHaloBean {
    public PhoneData data;
}
