package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;

/**
 * 自定义事件，提交完问题后使用
 */

public class AskFinishEvent implements Serializable {
}
