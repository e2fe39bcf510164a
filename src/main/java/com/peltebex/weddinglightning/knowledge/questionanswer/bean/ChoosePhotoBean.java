/*
 * Holds one picked image path plus two flags, both false until a caller sets them.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

//本地选张和网络获取图片的时候，存放在这个实体类里
public class ChoosePhotoBean extends BaseHaloBean {
    public String imgUrl;  // 路径
    public boolean isFromNet = false;  // 是否来自于网络
    public boolean isSetFirst = false; // 是否设置第一个为封面
}
