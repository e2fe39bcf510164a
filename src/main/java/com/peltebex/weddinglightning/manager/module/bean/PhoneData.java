/*
 * Serializable holder for a single tel string, wrapped by PhoneBean.
 */
package com.peltebex.weddinglightning.manager.module.bean;

import java.io.Serializable;

public class PhoneData implements Serializable{

	public String tel;
}
