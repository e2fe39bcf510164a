/*
 * Wraps a HomeItemData payload of video entries in its data field.
 */
package com.peltebex.weddinglightning.homepage.bean;

import library.base.bean.BaseHaloBean;

public class HomeItemBean extends BaseHaloBean {

    public HomeItemData data;
}
