/*
 * BaseHaloBean subclass that declares no fields or methods of its own.
 */
package com.peltebex.weddinglightning.plan.bean;

import library.base.bean.BaseHaloBean;

public class MiddleBean extends BaseHaloBean {
}
