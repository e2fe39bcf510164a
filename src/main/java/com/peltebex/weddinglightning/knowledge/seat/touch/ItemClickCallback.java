/*
 * Callback contract through which item tap and long-press events hand over the ViewHolder of the
 * touched RecyclerView row.
 */
package com.peltebex.weddinglightning.knowledge.seat.touch;

import android.support.v7.widget.RecyclerView;

public interface ItemClickCallback {

    /**
     * 点击元素回调
     */
    void onItemClick(RecyclerView.ViewHolder holder);

    /**
     * 长按元素回调
     */
    void onItemLongPress(RecyclerView.ViewHolder holder);
}
