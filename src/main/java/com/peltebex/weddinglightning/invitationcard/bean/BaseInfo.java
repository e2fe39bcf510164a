package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 卡片版本
 */
public class BaseInfo implements Serializable {
    public String id;//	ID
    public String uid;//	用户ID
    public String cate;//	类型：com 普通卡片，invite 婚礼邀请函
    public String code;//	模板码
    public String title;//	标题
    public String preview_url;//分享页面地址
    /**
     * is_case, pages_total and the other numeric values are strings; compare with "1" or parse
     * them, never treat them as booleans or ints.
     */
    public String is_case;//	是否案例（0 否， 1 是）
    public String music_name;//	音乐名称
    public String music_url;//	音乐链接
    public String date_format;//	格式化时间
    public String share_url;//	分享URL
    public String pages_total;//	总页数
    public String pages_sort;//	排序主键
    public String font_ids;//	使用字体ID
    public String music_id;//	音乐ID
    /**
     * Elements are the same item type that FontBeanData lists.
     */
    public List<FontBeanDataList> font_lists;// 字体列表

}
