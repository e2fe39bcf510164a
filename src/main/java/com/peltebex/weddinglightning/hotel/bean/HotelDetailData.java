/*
 * Full detail payload for one hotel: its cover tab trees, description and bottom images,
 * facilities, location, price range, share and chat card info, and lists of halls and other
 * hotels. Values that look numeric, such as prices, table_num, has_pano, is_favorite and the
 * coordinates, are kept as strings, so callers must parse them themselves.
 */
package com.peltebex.weddinglightning.hotel.bean;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;
import com.peltebex.weddinglightning.chat.bean.IMCardInfo;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class HotelDetailData implements Serializable {
    public int id;
    /**
     * 套餐
     */
    public List<String> discount;
    /**
     * Each entry has the same tab-tree type that TopCoverBinder flattens into the cover pager.
     */
    public List<CoverTopBean> cover;
    public List<PhotoData> description_img_arr;
    //分享信息
    public ShareData share;
    //收藏状态
    public String is_favorite;
    /**
     * 底部图片
     */
    public List<BannerItem> bottom_img;
    public List<String> tags;
    public List<FacilitiesData> facilities;
    public String address;
    public String name;
    public String cate_name;
    public String desc;
    public String price_min;
    public String price_max;
    public String price_title;
    public String table_num;
    public String has_pano;
    public String pano_url;
    public String hotel_cover;
    public String lat;
    public String lng;
    /**
     * 更多场地
     */
    public List<HallListItem> halls;
    /**
     * 其他可推荐场地
     */
    public List<HotelListItem> same_list;
    public String tel;
    public IMCardInfo card;
}
