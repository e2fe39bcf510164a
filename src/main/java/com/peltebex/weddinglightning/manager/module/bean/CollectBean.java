/*
 * Response type with no fields beyond those inherited from BaseHaloBean.
 */
package com.peltebex.weddinglightning.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class CollectBean extends BaseHaloBean{
}
