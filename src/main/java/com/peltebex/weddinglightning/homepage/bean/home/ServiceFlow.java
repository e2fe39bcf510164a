/*
 * Pairs a title with a list of BannerItem entries; no serial id is declared, and the warning about
 * it is suppressed instead.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

@SuppressWarnings("serial")
public class ServiceFlow implements Serializable {
    public String title;
    public List<BannerItem> banner;
}
