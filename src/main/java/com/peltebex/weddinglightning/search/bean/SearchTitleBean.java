package com.peltebex.weddinglightning.search.bean;

/**
 * The heading row above one section of search results.
 */
public class SearchTitleBean {
    public String title;

    public SearchTitleBean(String title) {
        this.title = title;
    }
}
