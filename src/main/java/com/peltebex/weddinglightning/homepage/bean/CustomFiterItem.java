/*
 * Selectable option built on BaseSelectBean, with a title, key and value plus a nested list of
 * child options of the same type.
 */
package com.peltebex.weddinglightning.homepage.bean;

import com.peltebex.weddinglightning.baserooter.dialog.BaseSelectBean;

import java.util.List;

public class CustomFiterItem extends BaseSelectBean {


    public String title;
    public String key;


    public String value;
    public List<CustomFiterItem>list;
}
