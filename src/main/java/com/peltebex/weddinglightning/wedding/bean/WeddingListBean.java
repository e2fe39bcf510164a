/*
 * Reply type that declares no fields of its own over BaseHaloBean.
 */
package com.peltebex.weddinglightning.wedding.bean;

import library.base.bean.BaseHaloBean;

public class WeddingListBean extends BaseHaloBean {

}
