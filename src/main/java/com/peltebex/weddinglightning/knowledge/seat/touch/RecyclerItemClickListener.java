/*
 * Turns raw RecyclerView touch events into item taps and long presses. Every event reaching the
 * list is fed, without being consumed, into one gesture detector. Its handler finds the child view
 * under the touch point and passes that child's ViewHolder to the abstract onItemClick or
 * onItemLongPress that a subclass provides. The list is kept so that touch coordinates can be
 * mapped to a child.
 */
package com.peltebex.weddinglightning.knowledge.seat.touch;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The detector needs the list's context. The handler is an inner class so it can reach
        // recyclerView and the abstract callbacks.
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureClickHandler());
    }

    public abstract void onItemClick(RecyclerView.ViewHolder holder);

    public abstract void onItemLongPress(RecyclerView.ViewHolder holder);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false lets the RecyclerView keep handling scrolls and child touches, while the
        // detector still sees each event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    //对于触摸事件的处理，这里使用系统提供的手势检测器来处理点击事件和长按事件
    private class GestureClickHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //根据MotionEvent中X轴和Y轴坐标确定所点击的view
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            //如果该view存在，则获取对应的holder，传给onItemClick();
            if (view != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                onItemClick(childViewHolder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            //根据MotionEvent中X轴和Y轴坐标确定所点击的view
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            //如果该view存在，则获取对应的holder，传给onItemLongPress();
            if (view != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                onItemLongPress(childViewHolder);
            }
        }
    }

}
