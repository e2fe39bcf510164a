/*
 * Font list payload holding FontBeanDataList entries in one list, which is null unless set.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: FontBeanData
 * @Description: 字体列表
 */
public class FontBeanData implements Serializable {
    public List<FontBeanDataList> list;
}
