package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: GuestRecoverBeanData
 * @Description: received msg list
 */
public class GuestRecoverBeanData implements Serializable {
    /**
     * Counts are strings; parse them before adding or comparing.
     */
    public String attend_total;//参加人数
    public String absent_total;//不参加人数
    public String waiting_total;//等待中的人数
    public List<GuestRecoverBeanDataList> list;
}
