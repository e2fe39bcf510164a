/*
 * Combines two lists under data: deal holds UnResolveListBean.UnresolveData items and expert holds
 * ReferExpertBean entries, and either stays null until assigned.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import com.peltebex.weddinglightning.home.Bean.UnResolveListBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 推荐列表实体类
 */

public class ReferExpertListBean extends BaseHaloBean {

    public ReferExpertData data;

    public static class ReferExpertData implements Serializable{
        public ArrayList<UnResolveListBean.UnresolveData> deal;
        public ArrayList<ReferExpertBean> expert;

    }

}
