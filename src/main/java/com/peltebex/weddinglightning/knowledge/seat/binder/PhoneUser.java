/*
 * Guest or contact model used by the seat screens and the index-bar list; AddGuestDialog builds
 * one for each typed name.
 */
package com.peltebex.weddinglightning.knowledge.seat.binder;

import android.text.TextUtils;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class PhoneUser extends BaseIndexPinyinBean implements Serializable {

    @Override
    public String getTarget() {
        // Indexes on the initials when they are non-empty, and falls back to the name otherwise.
        return !TextUtils.isEmpty(initials) ? initials : name;
    }

    public String initials;
    public String lastname;
    public String firstName;
    public String middleName;
    public String prefix;
    public String suffix;
    /**
     * The defaults of id "0" and num 1 match what AddGuestDialog passes explicitly for typed
     * names.
     */
    public String id = "0";
    public String table;//桌名
    public String user_id;//用户
    public String seat_id;//座位
    public int num = 1;
    public String name;//名字
    public boolean isSelected;

    public PhoneUser(String name) {
        this.name = name;
    }

    public PhoneUser(String name, String id, int number) {
        this.name = name;
        this.id = id;
        this.num = number;
    }



}
