/*
 * VR view data for a hall: BaseHallBean fields plus table counts and pano URL.
 */
package com.peltebex.weddinglightning.hall.bean;

import com.peltebex.lcdiy.bean.BaseHallBean;

public class HallVrBean extends BaseHallBean {
    public String optimal_table_num;//最优桌数
    public String table_num;//内场桌数
    public String pano_url;
}
