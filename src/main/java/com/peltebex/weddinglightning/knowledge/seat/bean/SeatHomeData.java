/*
 * Serializable seating home payload holding share text and title, a preview URL, a code, share
 * data, the list of desk items and one unset_guest item.
 */
package com.peltebex.weddinglightning.knowledge.seat.bean;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.List;

public class SeatHomeData implements Serializable {

    public String share_content;
    public String share_title;
    public String preview_url;
    public String code;
    public ShareData share;
    public List<SeatHomeItem> list;
    public SeatHomeItem unset_guest;

}
