/*
 * One recommended expert; answer_num is a string and tag reuses TagDetailBean.TagBean.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;

/**
 * 推荐专家
 */

public class ReferExpertBean implements Serializable{
    public String id;
    public String username;
    public String avatar;
    public String role;
    public String answer_num;
    public TagDetailBean.TagBean tag;
    public String user_tag;
}
