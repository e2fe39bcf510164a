/*
 * Carries page-related request fields (goto_page, close_page, its parameters and get_token_region)
 * together with eight page-name string constants; nothing in this class checks that goto_page
 * matches any of them.
 */
package com.peltebex.weddinglightning.webview.bean.fun;

import java.io.Serializable;
import java.util.Map;

public class JsPageFunBean implements Serializable {
    public String goto_page;
    public String close_page;
    /**
     * A String-to-String map, so every parameter value is text; it is null when never assigned.
     */
    public Map<String, String> goto_page_params;

    public static final String HALO_PAGE_CASEDETAIL = "halo_page_casedetail";
    public static final String HALO_PAGE_CASELIST = "halo_page_caselist";
    public static final String HALO_PAGE_SUBMIT_FAQ = "halo_page_submit_faq";
    public static final String HALO_PAGE_FAQ = "halo_page_faq";
    public static final String HALO_PAGE_LOGIN = "halo_page_login";
    public static final String HALO_PAGE_VERCARD = "halo_page_vercard";
    public static final String HALO_PAGE_HOTELLIST = "halo_page_hotellist";
    public static final String HALO_PAGE_HOTELDETAIL = "halo_page_hoteldetail";

    public String get_token_region;
}
