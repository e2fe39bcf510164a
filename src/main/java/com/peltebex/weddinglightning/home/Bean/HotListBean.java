/*
 * Models a hot-list response: data holds a total count and entries. Each entry carries its title,
 * creation time, user id and a nested user with name and avatar.
 */
package com.peltebex.weddinglightning.home.Bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HotListBean extends BaseHaloBean {

    public HotListData data;

    /**
     * Unlike the other nested types here, this one does not implement Serializable.
     */
    public static class HotListData {

        public int total;
        public ArrayList<HotDataBean> list;
    }

    public static class HotDataBean implements Serializable {
        public String id;
        public HotUserBean user;
        public String title;
        public String created_at;
        /**
         * Carries a user id alongside the nested user object, whose own id field is separate.
         */
        public String uid;
    }

    public static class HotUserBean implements Serializable {

        public String id;
        public String username;
        public String avatar;
    }

}
