package com.peltebex.weddinglightning.hall.bean;

import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerBean;

import java.io.Serializable;
import java.util.List;

/**
 * The hall detail's common questions row: the questions asked about this hall.
 */
public class CommonAnswerBean implements Serializable {
    public List<HomeAnswerBean> list;
}
