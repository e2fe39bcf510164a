/*
 * Response wrapper for a store gift detail request. It nests the gift data, with slide and content
 * images given as source URLs plus pixel sizes, display tags, share data and receive/type flags.
 */
package com.peltebex.weddinglightning.experience.bean;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class StoreGiftBean extends BaseHaloBean{


    public StoreGiftData data;
    public static class StoreGiftData implements Serializable{
        public String id;
        public String name;
        public String price;
        public String condition;
        public String description;
        public ArrayList<StoreGiftImg> slide_images;
        public ArrayList<String> tags;
        public ArrayList<StoreGiftImg> content;
        public ShareData share;
        /**
         * Kept as an int flag rather than a boolean.
         */
        public int is_receive;
        /**
         * Starts at -1, so a value that was never set can be told apart from a real 0.
         */
        public int type = -1;
    }


    /**
     * Image descriptor whose height and width let a layout size the image before it loads.
     */
    public static class StoreGiftImg implements Serializable{
        public String src;
        public int height;
        public int width;
    }
}
