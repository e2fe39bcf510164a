/*
 * Response bean whose data field holds a PayData with the order number, payment and sign.
 */
package com.peltebex.weddinglightning.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class PayBean extends BaseHaloBean{

	public PayData data;

}
