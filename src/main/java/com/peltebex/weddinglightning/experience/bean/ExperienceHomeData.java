/*
 * Serializable payload for the experience-hall home screen. It groups one shop record, banner
 * images, a staff list and question categories whose entries hold their own child options. These
 * nested types are plain public-field holders with no behaviour, so anything that reads them has
 * to handle fields left unset.
 */
package com.peltebex.weddinglightning.experience.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class ExperienceHomeData implements Serializable {

    /**
     * Single shop record; ExperienceTopItem reuses the same nested type.
     */
    public ShopBean shop;
    public List<BannerItem> banner;
    public List<PersonnelBean> personnel;
    public List<QuestionCateItem> question_cate;

    public static class ShopBean implements Serializable{

        public String id;
        /**
         * Longitude and latitude are kept as strings, so callers have to parse them before using
         * them as numbers.
         */
        public String lng;
        public String lat;
        public String name;
        public String phone;
        public String address_tips;
        public String address;
        public String business_hours;
        public String city;
        public String district;
        public String province;
        /**
         * Shop photos reuse the banner item type.
         */
        public List<BannerItem> images;
    }

    /**
     * Staff entry shown on the home screen, carrying its own id, name, position, avatar and
     * description strings.
     */
    public static class PersonnelBean implements Serializable{

        public String id;
        public String name;
        public String position;
        public String customer_service_agent;
        public String kf_skill_group;
        public String avatar;
        public String desc;
    }
}
