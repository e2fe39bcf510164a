/*
 * One suggested question; even counts such as point_num and views are stored as strings.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;

public class AskItemBean implements Serializable {
  public String id;
  public String title;
  public String point_num;
  public String views;
  public String question_num;
}
