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
 * DragSortAdapter, and lifting the finger drops it. The first noPositionChangeItemCount items
 * neither move nor give way.
 */
public class DragSortGridView extends GridView {
    public static final int DRAG_ON_TOUCH = 0;
    public static final int DRAG_ON_LONG_PRESS = 1;

    private int dragModel = DRAG_ON_LONG_PRESS;
    private int noPositionChangeItemCount;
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

    public void setOnDragSelectListener(DragSelectListener listener) {
        this.dragSelectListener = listener;
    }

    private boolean startDrag(int position) {
        if (position == INVALID_POSITION || position < noPositionChangeItemCount) {
            return false;
        }
        dragPosition = position;
        View view = getChildAt(position - getFirstVisiblePosition());
        if (dragSelectListener != null && view != null) {
            dragSelectListener.onDragSelect(view);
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
                    if (position != INVALID_POSITION && position != dragPosition && position >= noPositionChangeItemCount) {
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
            }
            dragSelectListener.onDragFinish(false);
        }
    }

    /**
     * Implemented by the grid's adapter: move the item at from to to and refresh.
     */
    public interface DragSortAdapter {
        void onItemMove(int from, int to);
    }

    public interface DragSelectListener {
        void onDragSelect(View view);

        void onDragDeselect(View view);

        void onDragFinish(boolean isDelete);
    }
}
