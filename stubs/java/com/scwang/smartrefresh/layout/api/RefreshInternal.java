// Stand-in for SmartRefreshLayout's RefreshInternal: a header or footer view shown by the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    View getView();

    /** Shows the layout's state: pulling, releasable, working, or finished. */
    void onStateChanged(int state);
}
