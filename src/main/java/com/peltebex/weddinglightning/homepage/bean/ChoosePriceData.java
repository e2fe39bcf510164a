package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ChoosePriceData implements Serializable{
    /**
     * "title": "价格",
     * "list": [{
     * "title": "免费(必选) 单选"
     * }, ...]
     */


    public String title ;
    /**
     * Can be null or empty, so check it before iterating.
     */
    public List<ChoosePriceItem> list;

}
