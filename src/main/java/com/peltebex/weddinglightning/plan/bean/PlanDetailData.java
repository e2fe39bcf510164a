/*
 * Payload of the plan detail response: base carries the goods record and head covers, next to the
 * card, phone number, share data and image sections. Each PlanDetailItem in images holds child
 * rows drawn by PlanDetailChildViewBinder, and goods.spec holds PlanSpecItem entries drawn by
 * PlanSpecViewBinder.
 */
package com.peltebex.weddinglightning.plan.bean;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;
import com.peltebex.weddinglightning.chat.bean.IMCardInfo;
import com.peltebex.weddinglightning.hotel.bean.CoverTopBean;

import java.io.Serializable;
import java.util.List;

public class PlanDetailData implements Serializable {

    public BaseBean base;

    public IMCardInfo card;

    public String tel;

    public ShareData share;

    public List<PlanDetailItem> images;

    public static class BaseBean implements Serializable {

        public GoodsBean goods;

        public List<CoverTopBean> head;

        public static class GoodsBean implements Serializable {
            public PlannerBean planner;
            public String title;
            public String sub_title;
            public String cover;
            public String is_favorite;
            public String style;
            /**
             * Prices arrive as strings and are not parsed in this class.
             */
            public String min_price;
            public String max_price;
            public String sell_price;
            public List<String> content;
            public List<PlanSpecItem> spec;
            public String spec_title;

            public static class PlannerBean implements Serializable {
                public String avatar;
                public String name;
                public String level;
                public String introduction;
            }
        }
    }
}
