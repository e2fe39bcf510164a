/*
 * Stores the user's location and chosen city as strings in one private SharedPreferences file
 * named by addressCookieName. saveAddress and getSavedAddress move a whole AddressBean through a
 * fixed set of twelve keys. putAddressValue and getAddressValue read or write any single key, such
 * as the halo_name and hladcode values written by setDefaultCity. Every write uses commit, so it
 * is on disk before the method returns.
 */
package com.peltebex.weddinglightning.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.app.util.AppContextUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.baserooter.bean.AddressBean;
import library.common.numeric.NumberUtils;
import library.http.SessionUtil;

/**
 * 地址Prefs 保存获取
 */

public class AddressPrefs {
    public static final String longitudeKey = "longitude";
    public static final String latitudeKey = "latitude";
    public static final String cityCodeKey = "cityCode";
    public static final String descKey = "desc";
    public static final String provinceNameKey = "province_name";
    public static final String provinceIdKey = "province_id";
    public static final String cityNameKey = "city_name";
    public static final String cityIdKey = "city_id";
    public static final String districtNameKey = "district_name";
    public static final String districtIdKey = "district_id";
    public static final String chooseCityKey = "choose_city";
    public static final String chooseCityIdKey = "choose_city_id";
    public static final String chooseProvinceIdKey = "choose_province_id";
    public static final String adCodeKey = "adCode";
    public static final String shanghaiName = "上海";
    public static final String shanghaiCityId = "793";
    /**
     * Keys from here down are not used by saveAddress or getSavedAddress; they can only be read
     * and written through getAddressValue and putAddressValue.
     */
    public static final String hladCodeKey = "hladcode";
    public static final String haloNameKey = "halo_name";
    public static final String haloShopHotelKey = "halo_shop_hotel";
    public static final String shopIdKey = "shop_id";
    public static final String addressKey = "address";
    public static final String hasCheckedKey = "has_checked";

    /**
     * Every accessor uses this file name, so renaming it leaves all earlier saved values
     * unreachable.
     */
    private static final String addressCookieName = "addressCookie";
    public static final String defaultCityId = "110000";


    /**
     * Missing keys have per-field defaults: citycode and the province and district fields come
     * back null, the other string fields come back empty. Coordinates are stored as text and
     * parsed back with NumberUtils.parseDoubleOrZero.
     */
    public static AddressBean getSavedAddress() {
        AddressBean addressBean = new AddressBean();

        SharedPreferences preference = AppContextUtil.getContext().getSharedPreferences(addressCookieName, Context.MODE_PRIVATE);
        addressBean.lng = NumberUtils.parseDoubleOrZero(preference.getString(longitudeKey, ""));
        addressBean.lat = NumberUtils.parseDoubleOrZero(preference.getString(latitudeKey, ""));
        addressBean.citycode = preference.getString(cityCodeKey, null);
        addressBean.desc = preference.getString(descKey, "");
        addressBean.province_name = preference.getString(provinceNameKey, null);
        addressBean.province_id = preference.getString(provinceIdKey, null);
        addressBean.city_name = preference.getString(cityNameKey, "");
        addressBean.city_id = preference.getString(cityIdKey, "");
        addressBean.district_name = preference.getString(districtNameKey, null);
        addressBean.district_id = preference.getString(districtIdKey, null);
        addressBean.adCode = preference.getString(adCodeKey, "");
        addressBean.address = preference.getString(addressKey, "");
        return addressBean;
    }

    public static String getAddressValue(String key) {
        SharedPreferences preference = PelteBexApplication.getInstance().getSharedPreferences(addressCookieName, Context.MODE_PRIVATE);
        // Returns an empty string rather than null for a key that has never been written.
        return preference.getString(key, "");
    }

    /**
     * 设置默认城市
     */
    public static void setDefaultCity(Context context) {
        // Writes the display name 上海市 and the code 310100 to these prefs, then passes the same
        // code to SessionUtil, for three separate saves.
        putAddressValue(haloNameKey, shanghaiName + "市");
        putAddressValue(hladCodeKey, "310100");
        SessionUtil.saveCityCode(context, "310100");
    }

    public static void saveAddress(AddressBean addressBean) {
        SharedPreferences preference = AppContextUtil.getContext().getSharedPreferences(addressCookieName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // String.valueOf turns a double such as 121.47 into "121.47", which getSavedAddress parses
        // back.
        editor.putString(longitudeKey, String.valueOf(addressBean.lng));
        editor.putString(latitudeKey, String.valueOf(addressBean.lat));
        // putString with a null value removes the key, so a null field reads back as the getter's
        // default: a null city_name returns as "".
        editor.putString(cityCodeKey, addressBean.citycode);
        editor.putString(descKey, addressBean.desc);
        editor.putString(provinceNameKey, addressBean.province_name);
        editor.putString(provinceIdKey, addressBean.province_id);
        editor.putString(cityNameKey, addressBean.city_name);
        editor.putString(cityIdKey, addressBean.city_id);
        editor.putString(districtNameKey, addressBean.district_name);
        editor.putString(districtIdKey, addressBean.district_id);
        editor.putString(adCodeKey, addressBean.adCode);
        editor.putString(addressKey, addressBean.address);
        editor.commit();
    }

    public static void putAddressValue(String key, String value) {
        // Each call opens its own editor and commits, so several values written this way are saved
        // one by one, not together.
        SharedPreferences preference = AppContextUtil.getContext().getSharedPreferences(addressCookieName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
