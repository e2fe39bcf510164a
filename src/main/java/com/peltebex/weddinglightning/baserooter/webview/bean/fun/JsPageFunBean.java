/*
 * Data for page-control requests. Flag fields use "1" for on. goto_page names a target from the
 * constants below. get_token_region asks for the login token and the region code to be sent back.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean.fun;

import java.io.Serializable;
import java.util.Map;

public class JsPageFunBean implements Serializable {
    /**
     * These values are matched by the switch in PageFunHandler; any other goto_page value does
     * nothing.
     */
    public static final String HALO_PAGE_LOGIN = "halo_page_login";
    public static final String HALO_PAGE_CASELIST = "halo_page_caselist";
    public static final String HALO_PAGE_CASEDETAIL = "halo_page_casedetail";
    public static final String HALO_PAGE_HOTELLIST = "halo_page_hotellist";
    public static final String HALO_PAGE_HOTELDETAIL = "halo_page_hoteldetail";
    public static final String HALO_PAGE_FAQ = "halo_page_faq";
    public static final String HALO_PAGE_SUBMIT_FAQ = "halo_page_submit_faq";
    public static final String HALO_PAGE_VERCARD = "halo_page_vercard";

    public String close_page;//"1"
    public String goto_page;//"halo_page_login","halo_page_caselist","halo_page_casedetail","halo_page_hotellist","halo_page_hoteldetail","halo_page_faq","halo_page_submit_faq","halo_page_vercard"
    public Map<String, String> goto_page_params;
    public String get_token_region;//"1"
}
