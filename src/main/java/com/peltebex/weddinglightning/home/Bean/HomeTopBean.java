/*
 * Models the home page top area as five lists, each of a small BannerItem subtype. The subtypes
 * add only the fields that differ per list: a module name, or source width and height.
 */
package com.peltebex.weddinglightning.home.Bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.bean.BannerItem;

public class HomeTopBean implements Serializable{

    public ArrayList<IndexNav> index_nav;
    public ArrayList<IndexBanner> index_banner;
    public ArrayList<IndexSlide> index_slide;
    public ArrayList<TopBig> index_topic_big;
    public ArrayList<TopSmall> index_topic_small;
    public static class IndexNav extends BannerItem{
        public String module;
    }

    public static class IndexBanner extends BannerItem{
        /**
         * These dimensions are floats here, while IndexSlide stores the same two fields as
         * strings. Code handling both must parse the slide values.
         */
        public float src_width;
        public float src_height;
    }

    public static class IndexSlide extends BannerItem{
        public String src_width;
        public String src_height;
        public String module;
    }

    /**
     * TopBig and TopSmall add nothing to BannerItem and only give each list its own type.
     */
    public static class TopBig extends BannerItem{
    }

    public static class TopSmall extends BannerItem{
    }
}
