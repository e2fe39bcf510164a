/*
 * A total count alongside a list of CampaignItem entries.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class EventListData implements Serializable {
    public int total;
    public List<CampaignItem> list;
}
