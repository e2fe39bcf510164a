/*
 * Configures ItemTouchHelper for the seat list. Rows can be dragged vertically, or in four
 * directions when the list uses a GridLayoutManager, but only onto rows of the same view type.
 * Each accepted move and each swiped row is forwarded by adapter position to the ItemTouchAdapter
 * passed in. ViewHolders that implement ItemTouchStateListener are told when they become selected
 * and when they are cleared. Swiping fades and slides the row as it travels.
 */
package com.peltebex.weddinglightning.knowledge.seat.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.animation.Interpolator;

import com.peltebex.weddinglightning.R;

public class SeatTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * 线性插值器
     */
    private static final Interpolator LINEAR_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            return t;
        }
    };


    /**
     * 偏移0.5的插值器
     */
    private static final Interpolator DRAG_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Shifts every input up by 0.5, so an input of 0 yields 0.5 and 1 yields 1.5.
            return (t + 0.5f);
        }
    };

    /**
     * 不透明
     */
    public static final float FULL_ALPHA = 1.0f;

    /**
     * -1 marks the value as not yet read; getMaxDragScroll replaces it with the dimension
     * resource's pixel size on first call and reuses it afterwards.
     */
    private int maxDragScroll = -1;

    /**
     * 拖拽滑动状态的回调
     */
    private final ItemTouchAdapter callback;

    public SeatTouchHelperCallback(ItemTouchAdapter callback) {
        this.callback = callback;
    }

    /**
     * 获得最大的拖动滑动的高度。
     */
    private int getMaxDragScroll(RecyclerView recyclerView) {
        if (maxDragScroll == -1) {
            maxDragScroll = recyclerView.getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        }
        return maxDragScroll;
    }

    /**
     * 恢复状态
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // onChildDraw lowers alpha while swiping, so a row returning to rest is made fully opaque
        // again before its holder is notified.
        viewHolder.itemView.setAlpha(1);
        if (viewHolder instanceof ItemTouchStateListener) {
            ((ItemTouchStateListener) viewHolder).onItemClear();
        }
    }

    /**
     * 网格布局允许上下左右四个方向拖动，其他布局只允许上下拖动；不设置滑动方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Drag flags cover all four directions; the second argument sets the swipe flags to
            // none.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * 拖动超出RecyclerView边界时的自动滚动距离，取超出距离的五分之一
     *
     * @param recyclerView    RecyclerView.
     * @param viewSize        RecyclerView在滚动方向上的大小
     * @param viewSizeOrFloat 超出边界的距离
     * @param totalSize       可滚动内容的总大小
     * @param msSinceStartScroll 开始滚动后经过的毫秒数
     * @return 本次滚动的距离
     */
    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOrFloat, int totalSize, long msSinceStartScroll) {
        // The overshoot is divided by five with integer truncation: 100 px past the edge scrolls
        // 20 px, -12 px scrolls -2 px, and anything under 5 px in size scrolls 0, whatever the
        // sizes or elapsed time.
        return viewSizeOrFloat / 5;
    }

    /**
     * 返回true 表示ItemViewHolder可以被滑动
     *
     * @return True 如果 ViewHolder可以滑动 或是返回 false.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * 返回true 如果ItemViewHolder可以通过长按事件在触摸上拖动
     *
     * @return True 如果拖拽ViewHolder是可行的或是返回 false.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag here, so a drag begins only when
        // ItemTouchHelper.startDrag is called for a holder.
        return false;
    }

    /**
     * 滑动时按滑动距离降低透明度并水平平移，其他状态使用默认绘制
     *
     * @param c                 Canvas.
     * @param recyclerView      RecyclerView.
     * @param viewHolder        ViewHolder。
     * @param dX                水平方向的位移
     * @param dY                垂直方向的位移
     * @param actionState       当前动作的状态
     * @param isCurrentlyActive 是否由用户正在操作
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with horizontal travel: on a 400 px wide row, a dX of -100
            // gives 1 - 100/400 = 0.75, and a full-width swipe gives 0.
            float alpha = FULL_ALPHA - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * 当一个ViewHolder移动到另一个上时调用，只允许相同类型之间移动
     *
     * @param recyclerView RecyclerView
     * @param source       拖动的ViewHolder
     * @param target       目标和覆盖的ViewHolder
     *
     * @return True 如果ViewHolder是移动的
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap; returning false leaves both where they are.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returning true afterwards tells ItemTouchHelper the move happened.
        callback.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * 选中状态变化时调用，进入非空闲状态时通知ViewHolder
     *
     * @param viewHolder ViewHolder
     * @param actionState actionState 的状态.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any active state, drag or swipe, notifies the holder before the base class processes the
        // selection; the return to idle is reported through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchStateListener) {
                ((ItemTouchStateListener) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 当一个ViewHolder被滑动时调用
     *
     * @param viewHolder 被滑动的ViewHolder
     * @param i 滑动的方向
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The swiped row's current adapter position is handed to the adapter for removal; the
        // direction argument is not consulted.
        callback.removeItem(viewHolder.getAdapterPosition());
    }
}
