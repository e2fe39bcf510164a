/*
 * Response bean holding guests grouped under string keys, with getList flattening those groups
 * into a single list.
 */
package com.peltebex.weddinglightning.knowledge.seat.bean;

import com.peltebex.weddinglightning.knowledge.seat.binder.PhoneUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;

public class GuestListBean extends BaseHaloBean {
    public Map<String, List<PhoneUser>> data;

    /**
     * Never returns null: a null data map yields an empty list, and otherwise groups are appended
     * in the map's iteration order.
     */
    public List<PhoneUser> getList() {
        List<PhoneUser> guests = new ArrayList<>();
        if (data != null) {
            for (Map.Entry<String, List<PhoneUser>> entry : data.entrySet()) {
                guests.addAll(entry.getValue());
            }
        }
        return guests;
    }
}
