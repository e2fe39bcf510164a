/*
 * Extends RecyclerView so that a list scrolling vertically leaves mostly horizontal finger
 * movement to its children, such as a horizontal carousel inside a row. It tracks one finger from
 * down, or from the last extra finger placed, and measures how far it has moved since then. Once
 * the horizontal distance passes 50 pixels during a gesture, the list stops taking over move
 * events unless its layout manager can also scroll horizontally. Once dragging has begun,
 * decisions go back to the normal RecyclerView logic.
 */
package com.peltebex.weddinglightning.homepage.binder.hotel;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class NestScrollGLRecyclerView extends RecyclerView {
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Starts at the system scaled touch slop and is kept in step with setScrollingTouchSlop.
     */
    private int touchSlop;

    public NestScrollGLRecyclerView(Context context) {
        this(context, null);
    }

    public NestScrollGLRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestScrollGLRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

                /**
                 * Pointer whose coordinates are measured on move events; replaced by each new
                 * finger that touches down.
                 */
                private int activePointerId = INVALID_POINTER_ID;  //当前追踪的手指Id.
                /**
                 * Reference point for the gesture; it is not updated on move, so dx and dy are the
                 * total distance from the touch-down point.
                 */
                private int lastTouchX;
                private int lastTouchY;
                //是否水平方向滑动
                boolean isHorizontalScrolling = false;

                @Override
                public boolean onInterceptTouchEvent(MotionEvent e) {
                    boolean result = false;
                    final int action = MotionEventCompat.getActionMasked(e);
                    //主要确定水平滚动还是垂直滚动
                    int actionIndex = MotionEventCompat.getActionIndex(e);

                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            // A new gesture tracks the first finger and clears the horizontal flag
                            // left from the previous gesture.
                            activePointerId = MotionEventCompat.getPointerId(e, 0);
                            // Adding 0.5 before the int cast rounds positive coordinates to the
                            // nearest pixel: 12.6 becomes 13.
                            lastTouchX = (int) (e.getX() + 0.5f);
                            lastTouchY = (int) (e.getY() + 0.5f);
                            isHorizontalScrolling = false;
                            result = super.onInterceptTouchEvent(e);
                        }
                        break;


                        // The newest finger takes over, and its position becomes the new reference
                        // point for later distances.
                        case MotionEventCompat.ACTION_POINTER_DOWN: {
                            activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                            lastTouchX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                            lastTouchY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                            result = super.onInterceptTouchEvent(e);
                        }
                        break;

                        case MotionEvent.ACTION_MOVE: {
                            // If the tracked finger is no longer in this event, for example after
                            // it lifted, the index is negative and the move is not intercepted.
                            int actionIndexMove = MotionEventCompat.findPointerIndex(e, activePointerId);
                            if (actionIndexMove < 0) {
                                break;
                            }

                            final int x = (int) (MotionEventCompat.getX(e, actionIndexMove) + 0.5f);
                            final int y = (int) (MotionEventCompat.getY(e, actionIndexMove) + 0.5f);
                            // While the list is already being dragged, RecyclerView keeps handling
                            // the gesture as usual.
                            if (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                                result = super.onInterceptTouchEvent(e);
                            } else {
                                final int dx = x - lastTouchX;
                                final int dy = y - lastTouchY;
                                boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                                boolean canScrollVertically = getLayoutManager().canScrollVertically();
                                // The flag stays set for the rest of the gesture: a touch at x=100
                                // that moves to x=160 gives dx=60, and later moves count as
                                // horizontal even if the finger comes back.
                                if (!isHorizontalScrolling && Math.abs(dx) > 50) {
                                    isHorizontalScrolling = true;
                                }
                                // A horizontal gesture is only taken over by a list that can
                                // scroll horizontally; in a vertical-only list the move stays with
                                // the child.
                                if (canScrollVertically && (!isHorizontalScrolling || canScrollHorizontally)) {
                                    result = super.onInterceptTouchEvent(e) && canScrollVertically;
                                }
                            }

                        }
                        break;
                        case MotionEvent.ACTION_UP: {
                            // Lets the parent class update its touch state, but result stays
                            // false, so the up event is not intercepted here.
                            super.onInterceptTouchEvent(e);
                        }
                        break;

                        default:
                            // Other actions, such as cancel or a second finger lifting, use the
                            // parent class logic unchanged.
                            result = super.onInterceptTouchEvent(e);
                            break;
                    }
                    return result;

                }

                //同步记录滑动的最小位移
                @Override
                public void setScrollingTouchSlop(int slopConstant) {
                    // Mirrors the slop chosen by the parent class into touchSlop; unknown
                    // constants leave the stored value unchanged.
                    super.setScrollingTouchSlop(slopConstant);
                    final ViewConfiguration vc = ViewConfiguration.get(getContext());
                    switch (slopConstant) {
                        case TOUCH_SLOP_DEFAULT:
                            touchSlop = vc.getScaledTouchSlop();
                            break;

                        case TOUCH_SLOP_PAGING:
                            touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                            break;

                        default:
                            break;
                    }
                }

}
