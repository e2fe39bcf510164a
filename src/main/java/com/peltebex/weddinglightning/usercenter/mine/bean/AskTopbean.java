/*
 * Serializable holder whose one public String field, questionNum, is set by the constructor.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;

public class AskTopbean implements Serializable {
    public String questionNum;

    public AskTopbean(String questionNum) {
        this.questionNum = questionNum;
    }
}
