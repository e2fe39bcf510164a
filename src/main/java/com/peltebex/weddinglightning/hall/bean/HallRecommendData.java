package com.peltebex.weddinglightning.hall.bean;

import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;

/**
 * A recommended hall, drawn as the hall lists draw a hall.
 */
public class HallRecommendData extends HallListItem {
    public boolean isLeft;
}
