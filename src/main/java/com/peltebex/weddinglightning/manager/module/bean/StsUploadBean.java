/*
 * Response bean that adds a data field of type StsUploadData to BaseHaloBean.
 */
package com.peltebex.weddinglightning.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class StsUploadBean extends BaseHaloBean {

    public StsUploadData data;


}
