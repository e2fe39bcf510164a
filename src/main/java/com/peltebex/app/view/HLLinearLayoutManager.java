/*
 * Adds nothing to LinearLayoutManager; both constructors pass their arguments straight through,
 * the short one giving a vertical, non-reversed layout.
 */
package com.peltebex.app.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's LinearLayoutManager for its lists.
 */
public class HLLinearLayoutManager extends LinearLayoutManager {

    public HLLinearLayoutManager(Context context) {
        super(context);
    }

    public HLLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
