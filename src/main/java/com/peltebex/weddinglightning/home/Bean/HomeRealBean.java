/*
 * Models the home screen response: the base response type plus a data payload with banner menus,
 * goods, brands, guessed halls, recommendations, a total hall count and package groups. Every
 * nested type is a plain Serializable field holder with no logic. HomeRealWedding and
 * HomeRealSelect have constructors that take lists of the same Good and Recomm types the payload
 * holds. This lets code bundle a slice of the payload into one object. HomeGustLike has no members
 * at all.
 */
package com.peltebex.weddinglightning.home.Bean;

import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.bean.BannerItem;

public class HomeRealBean extends BaseHaloBean {

    public HomeRealData data;

    public static class HomeRealData implements Serializable{
        public Menu banner;
        public ArrayList<Good> goods;
        public ArrayList<Brand> brand;
        public ArrayList<HallListItem> guess;
        public ArrayList<Recomm> recomm;
        /**
         * This count is an int, while HomeRealSelect takes the hall count as a String. Callers
         * must convert it when they build that wrapper.
         */
        public int all_hall_num;
        public ArrayList<RealPackage> all_package;
    }

    public static class Good implements Serializable {
        public String title;
        public String id;
        public String big_title;
        public String cover;
        public String original_price;
        public String thumbnails;
        public String style;
        /**
         * Starts false on every new instance. The selection state lives on the item itself rather
         * than in a separate collection.
         */
        public boolean is_selected = false;
    }

    public static class Brand implements Serializable {
        public String id;
        public String logo;
        public String name;
        /**
         * A plain flag kept on the brand entry. It stays false unless code sets it.
         */
        public boolean isFirst;
    }

    /**
     * All four lists share the IndexItem type, so code that handles one of them can handle the
     * others.
     */
    public static class Menu implements Serializable {
        public ArrayList<IndexItem> index_nav;
        public ArrayList<IndexItem> index_slide;
        public ArrayList<IndexItem> index_desc;
        public ArrayList<IndexItem> index_bottom;
    }

    /**
     * Adds no members to BannerItem. It only gives the menu entries a distinct type.
     */
    public static class IndexItem extends BannerItem {
    }

    /**
     * Recomm has the same fields as PackageItem below, plus package_id.
     */
    public static class Recomm implements Serializable {
        public String id;
        public String title;
        public String cover;
        public String region_name;
        public String cate_name;
        public String hotel_name;
        public String hotel_id;
        public String pillar_num;
        public String pillar_name;
        public String price;
        public String hall_id;
        public String hall_name;
        public String package_id;
        public String table_num;
    }

    public static class PackageItem implements Serializable {
        public String id;
        public String title;
        public String cover;
        public String region_name;
        public String cate_name;
        public String hotel_name;
        public String hotel_id;
        public String pillar_num;
        public String pillar_name;
        public String price;
        public String hall_id;
        public String hall_name;
        public String table_num;
    }

    public static class RealPackage implements Serializable {
        /**
         * Starts false on each new instance. It is a per-group flag held on the object rather than
         * derived from its other fields.
         */
        public boolean isHideLine = false;
        public ArrayList<PackageItem> list;
        public String id;
        public String title;
        public String subtitle;
        public String label;
        public String color;
        public String background;
        public String price;
    }

    public static class HomeRealWedding implements Serializable {
        public ArrayList<Good> goods;
        /**
         * The one-argument constructor leaves this at 0, pointing at the first good. The
         * two-argument form sets it, e.g. 2 for the third entry. Neither constructor checks it
         * against the size of goods.
         */
        public int default_index = 0;

        public HomeRealWedding(ArrayList<Good> goods) {
            this.goods = goods;
        }

        public HomeRealWedding(ArrayList<Good> goods, int default_index) {
            this.goods = goods;
            this.default_index = default_index;
        }
    }

    public static class HomeRealSelect implements Serializable {
        public ArrayList<Recomm> recomm;
        /**
         * Held as a String here, unlike the int all_hall_num in HomeRealData.
         */
        public String allHallNum;

        public HomeRealSelect(ArrayList<Recomm> recomm, String allHallNum) {
            this.recomm = recomm;
            this.allHallNum = allHallNum;
        }
    }

    public static class HomeGustLike implements Serializable {
    }
}
