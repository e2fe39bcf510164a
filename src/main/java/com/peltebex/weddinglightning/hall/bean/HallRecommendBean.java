package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The hall detail's last row: the halls recommended after this one.
 */
public class HallRecommendBean implements Serializable {
    public List<HallRecommendData> list;
}
