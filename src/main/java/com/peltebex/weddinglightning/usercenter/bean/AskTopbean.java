/*
 * Holds a question count as a string, set only through the constructor.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;

public class AskTopbean implements Serializable {

    public String questionNum;

    public AskTopbean(String questionNum) {
        this.questionNum = questionNum;
    }
}
