package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: FontBeanDataList
 * @Description: 字体列表item
 */
public class FontBeanDataList implements Serializable {
    public String id;//	字段id
    public String font_name;//	字体名称
    public String url;//	字体链接
    public String font_url;//	字体皮肤链接
    /**
     * The only numeric field here; defaults to 0 rather than null.
     */
    public long font_size;//	字体大小

}
