/*
 * Response wrapper whose data holds share info, a start date, an image string and two LuckItemBean
 * lists, all_luck_day and recomm_luck_day; LuckItemBean comes from the view package.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;
import com.peltebex.weddinglightning.knowledge.weddingtool.view.LuckItemBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class LuckResultBean extends BaseHaloBean{

    public LuckResultData data;
    public static class LuckResultData implements Serializable {

        public ShareData share;
        public String start_date;
        public String luck_img;
        public ArrayList<LuckItemBean> all_luck_day;
        public ArrayList<LuckItemBean> recomm_luck_day;


    }

}
