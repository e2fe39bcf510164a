/*
 * Seating home payload: share texts, preview URL and ShareData, the table items in list, and one
 * more item in unset_guest that is kept apart from that list.
 */
package com.peltebex.weddinglightning.seat.bean;

import com.peltebex.weddinglightning.basebean.ShareData;

import java.io.Serializable;
import java.util.List;

public class SeatHomeData implements Serializable {
    public String code;
    public String preview_url;
    public String share_title;
    public String share_content;
    public ShareData share;
    public List<SeatHomeItem> list;
    public SeatHomeItem unset_guest;
}
