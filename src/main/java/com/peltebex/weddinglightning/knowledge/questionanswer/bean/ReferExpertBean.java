/*
 * One recommended expert row. answer_num is a string here, unlike the int count in
 * ExpertDetailTopBean.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;

/**
 * 推荐专家达人---bean
 */

public class ReferExpertBean implements Serializable{
    public String id;
    public String username;
    public String avatar;
    public String role;
    public String answer_num;
    public String user_tag;
}
