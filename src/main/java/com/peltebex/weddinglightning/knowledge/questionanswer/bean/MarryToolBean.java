/*
 * One tool entry with display text, an image src, and module and value strings.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;

public class MarryToolBean implements Serializable {
    public String id;
    public String title;
    public String subtitle;
    public String module;
    public String value;
    public String src;
}
