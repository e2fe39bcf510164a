package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseSortData  implements Serializable{

    /**
     *  "title": "排序",
     "list": [{
     "title": "最近上新(必选) 单选"
     }, ...]
     */

    public String title ;
    /**
     * Can be null or empty, so check it before iterating.
     */
    public List<ChooseSortItem> list;

}
