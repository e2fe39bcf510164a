package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items are sorted by dragging: a long press (drag model 1) or a touch (drag model
 * 0) picks an item up, moving over another item moves it there through the adapter's
 * DragSortAdapter, and lifting the finger drops it. The first noPositionChangeItemCount items and
 * the last footNoPositionChangeItemCount items neither move nor give way.
 */
public class DragSortGridView extends GridView {
    public static final int DRAG_ON_TOUCH = 0;
    public static final int DRAG_ON_LONG_PRESS = 1;

    private int dragModel = DRAG_ON_LONG_PRESS;
    private int noPositionChangeItemCount;
    private int footNoPositionChangeItemCount;
    private boolean moved;
    private DragSelectListener dragSelectListener;
    private int dragPosition = INVALID_POSITION;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return dragModel == DRAG_ON_LONG_PRESS && startDrag(position);
            }
        });
    }

    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }

    public void setNoPositionChangeItemCount(int count) {
        this.noPositionChangeItemCount = count;
    }

    public void setFootNoPositionChangeItemCount(int count) {
        this.footNoPositionChangeItemCount = count;
    }

    private boolean isMovable(int position) {
        return position != INVALID_POSITION && position >= noPositionChangeItemCount
                && position < getCount() - footNoPositionChangeItemCount;
    }

    public void setOnDragSelectListener(DragSelectListener listener) {
        this.dragSelectListener = listener;
    }

    private boolean startDrag(int position) {
        if (!isMovable(position)) {
            return false;
        }
        dragPosition = position;
        moved = false;
        View view = getChildAt(position - getFirstVisiblePosition());
        if (dragSelectListener != null && view != null) {
            dragSelectListener.onDragSelect(view);
            dragSelectListener.onDragStart(view);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (dragModel == DRAG_ON_TOUCH) {
                    startDrag(position);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION) {
                    if (position != dragPosition && isMovable(position)) {
                        moved = true;
                        moveItem(dragPosition, position);
                        dragPosition = position;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragPosition != INVALID_POSITION) {
                    finishDrag();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void moveItem(int from, int to) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof DragSortAdapter) {
            ((DragSortAdapter) adapter).onItemMove(from, to);
        }
    }

    private void finishDrag() {
        View view = getChildAt(dragPosition - getFirstVisiblePosition());
        dragPosition = INVALID_POSITION;
        // Rows are rebound as items move, so every row drops the picked-up look.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleX(1f);
            getChildAt(i).setScaleY(1f);
        }
        if (dragSelectListener != null) {
            if (view != null) {
                dragSelectListener.onDragDeselect(view);
                dragSelectListener.onDragEnd(view);
            }
            dragSelectListener.onDragSelectChanged(!moved);
            dragSelectListener.onDragFinish(false);
        }
    }

    /**
     * Implemented by the grid's adapter: move the item at from to to and refresh.
     */
    public interface DragSortAdapter {
        void onItemMove(int from, int to);
    }

    /**
     * The sort screens of both card versions listen here, each under its own names, so every
     * method has an empty default: onDragSelect and onDragStart when an item is picked up,
     * onDragDeselect and onDragEnd when it is dropped, then onDragSelectChanged (true when the
     * item was dropped where it was picked up) and onDragFinish.
     */
    public interface DragSelectListener {
        default void onDragSelect(View view) {
        }

        default void onDragDeselect(View view) {
        }

        default void onDragFinish(boolean isDelete) {
        }

        default void onDragStart(View view) {
        }

        default void onDragSelectChanged(boolean isClick) {
        }

        default void onDragEnd(View view) {
        }
    }
}
