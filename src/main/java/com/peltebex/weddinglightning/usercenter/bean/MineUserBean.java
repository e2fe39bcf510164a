/*
 * Response envelope for the user center summary: profile basics, role and wedding date, counters
 * and score, plus titled links.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class MineUserBean extends BaseHaloBean {
    public MineUserData data;

    public static class MineUserData implements Serializable {
        public String id;
        public String avatar;
        public String role;
        public String marry_date;
        /**
         * Counters and score are kept as strings, so any arithmetic on them needs parsing first.
         */
        public String book;
        public String collect;
        public String order;
        public String score;
        public String score_url;
        public String score_title;
        public String app_title;
        public String app_url;
    }

}
