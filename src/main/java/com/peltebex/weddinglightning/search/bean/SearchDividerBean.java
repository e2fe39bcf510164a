package com.peltebex.weddinglightning.search.bean;

/**
 * The divider row after a section of search results.
 */
public class SearchDividerBean {
}
