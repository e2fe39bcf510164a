/*
 * A total count, an is_vip string, a parent category title and a list of VideoBean entries.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItemData implements Serializable {

    public int total;
    public String is_vip;
    public String parent_cate_title;
    public ArrayList<VideoBean> list;


}
