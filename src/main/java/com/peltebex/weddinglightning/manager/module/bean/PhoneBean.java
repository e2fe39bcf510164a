/*
 * Response bean whose data field holds a PhoneData carrying one tel string.
 */
package com.peltebex.weddinglightning.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class PhoneBean extends BaseHaloBean{

	public PhoneData data;

}
