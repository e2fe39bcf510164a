/*
 * Wraps the home page response, adding a HomeData payload to the fields inherited from
 * BaseHaloBean.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import library.base.bean.BaseHaloBean;

/**
 网络请求回来的数据本类
 首页
 */
public class HomeBean extends BaseHaloBean {
    public HomeData data;
}
