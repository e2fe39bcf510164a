/*
 * Wraps a page of tags under data, with an int total and TagBean items carrying an id and a name.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 标签详情的专家列表实体
 */

public class TagDetailBean extends BaseHaloBean{

    public TagDetailData data;

    public static class TagDetailData implements Serializable{
        public int total;
        public ArrayList<TagBean> list;
    }

    public static class TagBean implements Serializable{
        public String id;
        public String name;
        /**
         * The only non-text field of a tag, starting false until set.
         */
        public boolean isSelect;
    }
}
