/*
 * VR details for the price card, held as text: version, the cenggao, lizhu and mianji figures,
 * table counts and house id.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

//vr_info
public class PriceVrInfoData implements Serializable {

    public String version;
    public String cenggao;//层高
    public String lizhu;//立柱
    public String mianji;//面积
    public String optimal_table_num;//最优桌数
    public String table_num;//内场桌数
    public String house_id;
}
