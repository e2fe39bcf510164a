/*
 * Guest or contact entry for an index-bar list, where getTarget gives the text used for pinyin
 * indexing. id starts as "0" and num as 1 unless the three-argument constructor sets them.
 * isSelected keeps the selection state of each entry.
 */
package com.peltebex.weddinglightning.seat.binder;

import android.text.TextUtils;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class PhoneUser extends BaseIndexPinyinBean implements Serializable {
    public String name;
    /**
     * 来宾id
     */
    public String id = "0";
    public int num = 1;
    /**
     * 座位id
     */
    public String seat_id;
    public String user_id;
    public String lastname;
    public String firstName;
    public String middleName;
    public String prefix;
    public String initials;
    public String suffix;
    public String table;
    /**
     * 是否被选择
     */
    public boolean isSelected;

    public PhoneUser(String name) {
        this.name = name;
    }

    public PhoneUser(String name, String id, int num){
        this.name = name;
        this.id = id;
        this.num = num;
    }

    @Override
    public String getTarget() {
        // TextUtils.isEmpty treats null and "" alike, so initials "ZS" return "ZS", while null or
        // "" initials fall back to name.
        return !TextUtils.isEmpty(initials) ? initials : this.name;
    }

}
