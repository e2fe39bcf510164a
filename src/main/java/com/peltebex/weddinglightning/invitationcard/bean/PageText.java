/*
 * Text block on a template page: content, size, color, font size, alignment, offset, line limit,
 * tag, font and a rendered image link.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: PageText
 * @Description: 模板文本
 */
public class PageText implements Serializable {
    public String content;// 文本内容
    public String height;// 高度
    public String width;// 	宽度
    public String color;//	颜色
    public String fontSize;//	字体大小
    public String textAlign;//	对齐方式
    public String top;//	上主键距离
    public String left;//	左侧主键距离
    public String maxLineNum;//	最大行数（非必填）
    public String tag;//	是否诗词（懒人，非必填）
    public String font;//	字体
    public String content_img;//	文字large_image_url
    /**
     * The only constructor takes eleven strings and assigns each to its field; top comes before
     * left, and content_img is not among them, so it stays null until set.
     */
    public PageText(String content, String height, String width, String color, String fontSize, String textAlign, String top, String left, String maxLineNum, String tag, String font) {
        this.content = content;
        this.height = height;
        this.width = width;
        this.color = color;
        this.fontSize = fontSize;
        this.textAlign = textAlign;
        this.top = top;
        this.left = left;
        this.maxLineNum = maxLineNum;
        this.tag = tag;
        this.font = font;
    }
}
