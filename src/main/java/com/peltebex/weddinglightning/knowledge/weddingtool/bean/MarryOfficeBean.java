/*
 * Response wrapper holding one MarryOfficeData object in its data field.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import library.base.bean.BaseHaloBean;

public class MarryOfficeBean extends BaseHaloBean {

    public MarryOfficeData data;
}
