/*
 * Flattens the grouped guest map in data into one new list on each getList call, in the map's
 * iteration order; a null map gives an empty list.
 */
package com.peltebex.weddinglightning.seat.bean;

import com.peltebex.weddinglightning.seat.binder.PhoneUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;

/**
 * 来宾列表
 */
public class GuestListBean extends BaseHaloBean {
    public Map<String, List<PhoneUser>> data;

    public List<PhoneUser> getList() {
        List<PhoneUser> list = new ArrayList<>();
        if (data != null) {
            for (Map.Entry<String, List<PhoneUser>> entry : data.entrySet()) {
                list.addAll(entry.getValue());
            }
        }
        return list;
    }
}
