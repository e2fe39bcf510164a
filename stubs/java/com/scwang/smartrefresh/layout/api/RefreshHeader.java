// Stand-in for SmartRefreshLayout's RefreshHeader: the view above the content during a pull-to-refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
