/*
 * Response envelope whose data is a PurchaseData page.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class PurchaseBean extends BaseHaloBean{
    public PurchaseData data;
}
