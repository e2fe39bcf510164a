/*
 * Serializable plan comment with text, author avatar and name, date, point count and favourite
 * value, plus a nested user holding id and role.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;

/**
 * 方案点评bean
 */

public class CommentBean implements Serializable{
    public int id;
    public String content;
    public String uid;
    public String avatar;
    public String date;
    public String name;
    public int point_num;
    public int is_favorite;
    public CommentUser user;
    public static class CommentUser implements Serializable{
        public String id;
        public String role;

    }
}
