/*
 * Adds a data field holding one code string; VerCodeData is an inner class, so each instance holds
 * an enclosing VerCodeBean.
 */
package com.peltebex.weddinglightning.baserooter.login.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class VerCodeBean extends BaseHaloBean {

    /**
     * data : {"code":"0000"}
     */

    public VerCodeData data;

    public class VerCodeData implements Serializable {
        /**
         * code : 0000
         */
        public String code;
    }

}
