/*
 * One selectable photo given by URL, with two flags that both start false.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import library.base.bean.BaseHaloBean;

public class ChoosePhotoBean extends BaseHaloBean {
    public String imgUrl;
    public boolean isFromNet = false;
    public boolean isSetFirst = false;
}
