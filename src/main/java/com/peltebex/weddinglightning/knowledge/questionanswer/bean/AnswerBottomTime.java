/*
 * Serializable holder for one creation-time string, set through its constructor.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;

public class AnswerBottomTime implements Serializable {
    public String createTime;
    public AnswerBottomTime(String createTime) {
        this.createTime = createTime;
    }
}
