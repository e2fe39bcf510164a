/*
 * Response of a hotel introduction under data: the name, the description and a list of attachment
 * entries, which reuse the HotelAttachBean type of HallDetailDataOld.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * Hotel introduction response: name, description text and photos.
 */
public class HotelDetailBean extends BaseHaloBean {
    public HotelIntroData data;

    public static class HotelIntroData implements Serializable {
        public String name;
        public String description;
        public List<HallDetailDataOld.HotelAttachBean> hotel_attach;
    }
}
