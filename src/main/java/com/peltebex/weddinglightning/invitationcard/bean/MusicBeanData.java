/*
 * Music list payload holding one list of MusicBeanDataList entries.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: MusicBeanData
 * @Description: 音乐列表
 */
public class MusicBeanData implements Serializable {
    public List<MusicBeanDataList> list;
}
