/*
 * Response wrapper built on the shared base bean whose data field holds an IMidsData.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class IMidsBean extends BaseHaloBean {
    public IMidsData data;
}
