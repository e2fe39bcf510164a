// Stand-in for multitypeadapter's PositionBinder: an adapter that binds a holder for a position on request.
package com.cylavio.multitypeadapter.base;

import android.support.v7.widget.RecyclerView;

public interface PositionBinder {
    void bindItem(RecyclerView.ViewHolder holder, int position);
}
