package com.peltebex.weddinglightning.knowledge.seat.touch;

/**
 * ItemTouch状态变化时Adapter的回调方法
 */
public interface ItemTouchAdapter {

    /**
     * 拖动中元素移动到另一个元素上时调用
     *
     * @param fromPosition 初始位置
     * @param toPosition   目标位置
     */
    boolean moveItem(int fromPosition, int toPosition);

    /**
     * 移除元素
     *
     * @param position 被滑动元素的位置
     */
    void removeItem(int position);

    /**
     * 改变后的数量
     */
    int getDisplayCount();
}
