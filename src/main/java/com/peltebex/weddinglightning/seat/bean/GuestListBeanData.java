/*
 * Holds guests grouped by string key and flattens such a map into one new list. The no-argument
 * getList reads guestMap, while the overload reads only the map passed in and ignores the field.
 * Both return an empty list for a null map, and both log each key and its JSON-encoded guests at
 * error level before appending them.
 */
package com.peltebex.weddinglightning.seat.bean;

import com.common.log.Logger;
import com.peltebex.weddinglightning.seat.binder.PhoneUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.common.JsonUtils;

public class GuestListBeanData implements Serializable {

    public Map<String,List<PhoneUser>> guestMap;

    public List<PhoneUser> getList(){
        List<PhoneUser> list = new ArrayList<>();
        if (guestMap != null) {
            for (Map.Entry<String,List<PhoneUser>> entry : guestMap.entrySet()) {
                Logger.e("key","key:" + entry.getKey());
                Logger.e("key","value:" + JsonUtils.toJson(entry.getValue()));
                list.addAll(entry.getValue());
            }
        }
        return list;
    }

    /**
     * Lets a caller flatten any grouped map without setting guestMap first; the result still
     * follows that map's iteration order.
     */
    public List<PhoneUser> getList(Map<String,List<PhoneUser>> guestMap ){
        List<PhoneUser> list = new ArrayList<>();
        if (guestMap != null) {
            for (Map.Entry<String,List<PhoneUser>> entry : guestMap.entrySet()) {
                Logger.e("key","key:" + entry.getKey());
                Logger.e("key","value:" + JsonUtils.toJson(entry.getValue()));
                list.addAll(entry.getValue());
            }
        }
        return list;
    }
}
