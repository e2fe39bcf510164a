package com.peltebex.weddinglightning.knowledge.seat.touch;

/**
 * ViewHolder自定义的回调
 *
 */
public interface ItemTouchStateListener {
    /**
     * ViewHolder的状态变化, 从非活动状态->活动状态
     */
    void onItemSelected();

    /**
     * ViewHolder的状态变化，从活动状态->非活动状态
     */
    void onItemClear();
}
