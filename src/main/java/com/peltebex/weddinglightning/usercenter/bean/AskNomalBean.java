/*
 * One question entry with its title, answer count and category tags; MineAskListBean lists these
 * as its items.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AskNomalBean implements Serializable {
    /**
     * id : 5c4bf108218dcb10deaf737b
     * title
     * question_num
     * cate : [{"id":"4","title":"五台山","color":"5","bg_color":"6"},{"id":"2","title":"天安门","color":"0","bg_color":"10"}]
     */
    public String id;
    public String title;
    public int question_num;

    /**
     * Tag colors are kept as strings, exactly as the server sends them.
     */
    public ArrayList<AskTag> cate;

    public static class AskTag implements Serializable {
        /**
         * id : 4
         * title : 五台山
         * color : 5
         * bg_color : 6
         */

        public String id;
        public String title;
        public String color;
        public String bg_color;

    }
}
