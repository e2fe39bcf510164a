/*
 * Serializable holder for one creation-time string, set by the constructor but left public and
 * mutable.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;

/**
 * 底部时间
 */

public class AnswerBottomTime implements Serializable {

    public String createTime;

    public AnswerBottomTime(String createTime) {
        this.createTime = createTime;
    }
}
