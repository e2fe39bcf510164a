/*
 * Serializable object with no fields; an instance carries nothing beyond its type.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;

/**
 * 问题提问完成，即提问界面销毁
 */
public class AskFinishEvent implements Serializable{

    public AskFinishEvent() {

    }
}
