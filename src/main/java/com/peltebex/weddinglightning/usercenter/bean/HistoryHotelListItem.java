package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The has_* flags are strings holding "1" for present and "0" for absent.
 */
public class HistoryHotelListItem implements Serializable {

    /**
     * id : 531533dd325dfb0901e118c6
     * name : 测试酒店oss二代
     * price_min : 100
     * cate_name : 中餐
     * region_name : 云南省普洱市
     * reserve_num : 1000230000000
     * table_num : 93316666666
     * table_num_min : 100000000
     * has_pano : 1
     * has_floor_plan : 1
     * has_vr_pro : 1
     * tags : ["红色","白色","绿色"]
     * status : 1
     * is_favorite : 0
     */

    public String id;
    public String cover;
    public String name;
    public String price_min;
    public String cate_name;
    public String region_name;
    public String reserve_num;
    public String table_num;
    public String table_num_min;
    public String has_pano;
    public String has_floor_plan;
    public String has_vr_pro;
    /**
     * Stays -1 unless the response supplies a status.
     */
    public int status = -1;
    /**
     * is_favorite is an int, unlike the string flags above.
     */
    public int is_favorite;

    public List<String> tags;
        /*
          "has_pano": "1", // 是否有vr 1:有 0:没有
            "has_floor_plan": "1", // 是否有户型图 1:有 0:没有
            "has_vr_pro": "1", // 是否有自主化vr 1:有 0:没有
        * */

}
