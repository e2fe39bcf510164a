package com.peltebex.weddinglightning.hall.bean;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * One page of halls; a package's hall list also brings the package header and its share data.
 */
public class HallListBean extends BaseHaloBean {
    public HallListData data;

    public static class HallListData implements Serializable {
        public int total;
        public List<HallListItem> list;
        public HallListPriceTopItem package_info;
        public ShareData share;
    }
}
