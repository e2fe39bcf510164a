/*
 * Lays out a header above a scrolling area and lets vertical drags and flings slide the whole
 * layout up until only topOffset pixels of the header remain, then passes leftover fling motion to
 * the inner scrolling container. onMeasure finds the header and makes the layout taller by the
 * scroll range. dispatchTouchEvent watches every touch, moves the layout with scrollBy during a
 * vertical drag, and starts a Scroller fling on release, which computeScroll then plays out
 * through scrollTo. scrollBy and scrollTo both clamp to minScrollY..maxScrollY, and scrollTo
 * records currentScrollY and notifies the listener, so isAtMaxScroll reflects the last clamped
 * position.
 */
package com.peltebex.weddinglightning.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.peltebex.app.view.scrollable.ScrollableContainer;

/**
 * 头部可随滑动折叠的布局 并且可以自定义是哪个滚动容器 比如ListView
 */
public class HeaderScrollView extends LinearLayout {

    /**
     * Found again in each onMeasure: the view tagged layout_top, or the first child when no view
     * has that tag.
     */
    private View headerView;
    /**
     * Touch position at ACTION_DOWN; later events measure dx and dy from here, so they add up over
     * the whole gesture.
     */
    private float downX;
    private float downY;

    /**
     * Scroller Y from the previous computeScroll frame, used to turn the downward-finger fling
     * into per-frame steps.
     */
    private int lastScrollY;
    /**
     * Y of the previous touch event; the gap to the current event is the scroll step for that
     * event.
     */
    private float lastTouchY;

    private int topOffset = 0;
    private int headerHeight;
    /**
     * Last clamped Y passed to scrollTo; isAtMaxScroll, isAtMinScroll and computeScroll read this
     * rather than getScrollY.
     */
    private int currentScrollY;

    private boolean collapsed;//按下位置是否在头部区域内
    private boolean disallowIntercept;//是否允许拦截
    private boolean verticalDrag;//是否竖直滑动
    /**
     * Set on ACTION_UP from the sign of the Y velocity: DIRECTION_UP when the finger moves down
     * (velocity above zero), DIRECTION_DOWN otherwise.
     */
    private int flingDirection;//滑动方向
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_UP = 2;

    /**
     * maxScrollY is recomputed as headerHeight - topOffset in every onMeasure; minScrollY stays 0,
     * the fully expanded position.
     */
    private int maxScrollY = 0;//最大Y
    private int minScrollY = 0;//最小Y

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnScrollListener scrollListener;
    /**
     * Stands for the active inner scrolling view: it answers whether that view is at its top and
     * receives leftover fling velocity.
     */
    private ScrollableContainer scrollableContainer;

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int sdkVersion;

    public interface OnScrollListener {
        void onScrollChanged(int currentY, int maxY);
    }

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scroller = new Scroller(context);
        scrollableContainer = new ScrollableContainer();

        //configuration
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        sdkVersion = Build.VERSION.SDK_INT;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (null != headerView && !headerView.isClickable()) {
            headerView.setClickable(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = findViewWithTag("layout_top");
        if (null == view) {
            headerView = getChildAt(0);
        } else {
            headerView = view;
        }
        // The header is measured on its own first because its height sets the extra height given
        // to the whole layout.
        measureChildWithMargins(headerView, widthMeasureSpec, 0, 0, 0);
        headerHeight = headerView.getMeasuredHeight();
        maxScrollY = headerHeight - topOffset;
        // The scroll range is added to the available height as an exact size, so the content below
        // can fill the screen once the header slides up. Example: height 1000, header 300 and
        // topOffset 100 give maxScrollY 200 and a measured height of 1200.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxScrollY,
                MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 动态切换各滚动容器的抢占，如果此方法调用后再滚动，有可能是Header或者当前滚动容器抢占
     *
     * @param disallowIntercept 是否让HeaderScrollView拦截 true=不让
     */
    public void setDisallowIntercept(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // The flag is also kept so that ACTION_MOVE stops scrolling this layout; every ACTION_DOWN
        // clears it again.
        this.disallowIntercept = disallowIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stays true on every path except the cancel branch of ACTION_UP, so the gesture is
        // reported as handled whatever the children return.
        boolean consumedEventByHeader = true;
        float endX = ev.getX();
        float endY = ev.getY();

        //满足条件 dy>dx
        float dx = Math.abs(endX - downX);
        float dy = Math.abs(endY - downY);
        // 记录滑动数据
        trackVelocity(ev);
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A new gesture drops any disallow request and drag decision left over from the
                // previous one.
                disallowIntercept = false;
                verticalDrag = false;
                downX = endX;
                downY = endY;
                lastTouchY = endY;
                //判断按下位置是否在头部区域内
                updateCollapsedState((int) downY, headerHeight, getScrollY());

                // 中断Scroller移动
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!disallowIntercept) {//当前容器中的子view没有要加强控制的可处理滚动
                    // Positive when the finger moves up, which raises the scroll offset and slides
                    // the header away.
                    float preDy = lastTouchY - endY;
                    lastTouchY = endY;

                    // 通过滑动方向和滑动距离判断是否竖直滑动
                    if (dx <= touchSlop || dx <= dy) {
                        // The gesture becomes a vertical drag once it has moved past the slop and
                        // more vertically than horizontally. The flag is cleared only when
                        // horizontal movement passes the slop and exceeds the vertical movement.
                        if (dy > touchSlop && dy > dx) {
                            verticalDrag = true;
                        }
                    } else {
                        verticalDrag = false;
                    }

                    if (verticalDrag) {
                        //判断当前的滑动到底
                        if (!isAtMaxScroll() || (scrollableContainer.isTop() || collapsed)) {
                            // The layout stays put only when the header is fully hidden, the inner
                            // container has left its top and the touch began below the header.
                            // Adding 0.5 before the cast rounds positive steps, e.g. 2.6 becomes
                            // 3.
                            scrollBy(0, (int) (preDy + 0.5));
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (verticalDrag) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    flingDirection = velocityY > 0 ? DIRECTION_UP : DIRECTION_DOWN;
                    // The velocity is negated because the scroll offset moves opposite to the
                    // finger. The Y bounds are left open, so the clamping in scrollTo limits the
                    // fling as computeScroll plays it.
                    scroller.fling(0, getScrollY(), 0, -((int) velocityY), 0, 0, -Integer.MAX_VALUE,
                            Integer.MAX_VALUE);
                    lastScrollY = getScrollY();
                    invalidate();
                    // If the finger passed the slop and the touch began in the header or the
                    // header is not fully hidden, children get ACTION_CANCEL instead of the up
                    // event, so they do not see a tap. The original action is restored afterwards
                    // on the same event object.
                    if ((dx > touchSlop || dy > touchSlop) && (collapsed || !isAtMaxScroll())) {
                        //满足条件时向子View分发取消事件
                        int action = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        consumedEventByHeader = super.dispatchTouchEvent(ev);
                        ev.setAction(action);
                        return consumedEventByHeader;
                    }
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
            default:
                break;
        }

        super.dispatchTouchEvent(ev);
        return consumedEventByHeader;
    }

    /**
     * 判断按下位置是否在头部区域内
     */
    private void updateCollapsedState(int downY, int headerHeight, int scrollY) {
        // Compares in content coordinates by adding the scroll offset to the touch Y. Example: a
        // touch at 150 with scrollY 100 and a 300 px header gives 250, inside the header.
        collapsed = downY + scrollY <= headerHeight;
    }

    /**
     * 记录Touch滑动数据
     */
    private void trackVelocity(MotionEvent ev) {
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * 回收velocityTracker
     */
    private void releaseVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Runs each frame while the Scroller is active; invalidate requests the next frame until a
        // branch aborts.
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            if (flingDirection == DIRECTION_DOWN) {
                // Finger moving up: once the header is fully hidden, the rest of the fling goes to
                // the inner container with the distance and time the Scroller had left. Example:
                // final Y 1800, current 600, duration 1000 ms with 400 passed hands over 1200 px
                // across 600 ms.
                if (isAtMaxScroll()) {
                    int distance = scroller.getFinalY() - currY;
                    int duration = getRemainingTime(scroller.getDuration(), scroller.timePassed());
                    scrollableContainer.fling(getFlingVelocity(distance, duration), distance, duration);
                    scroller.abortAnimation();
                    return;
                }
                scrollTo(0, currY);
                invalidate();
            } else {
                // Finger moving down: the layout follows only while the inner container is at its
                // top or the touch began in the header. It applies just the Scroller's change
                // since the last frame and stops once fully expanded.
                if (scrollableContainer.isTop() || collapsed) {
                    scrollTo(0, currY - lastScrollY + getScrollY());
                    if (currentScrollY <= minScrollY) {
                        scroller.abortAnimation();
                        return;
                    }
                }
                invalidate();
            }
            // Updated even on frames where the layout did not move, so Scroller motion from those
            // frames is dropped rather than applied later.
            lastScrollY = currY;
        }
    }

    @SuppressLint("NewApi")
    private int getFlingVelocity(int distance, int duration) {
        // On API 14 and above the Scroller's current speed is used; below that, distance over
        // remaining time, e.g. 1200 px over 600 ms gives 2.
        return null == scroller ? 0 : (sdkVersion >= 14 ? (int) scroller.getCurrVelocity() : distance / duration);
    }

    @Override
    public void scrollBy(int x, int y) {
        // Clamps the target and shrinks the step to match. Example: at 150 with a step of 80 and
        // maxScrollY 200, the target 230 becomes 200 and the step becomes 50. super.scrollBy then
        // reaches the scrollTo override below.
        int preY = getScrollY();
        int nextY = preY + y;
        if (nextY >= maxScrollY) {
            nextY = maxScrollY;
        } else if (nextY <= minScrollY) {
            nextY = minScrollY;
        }
        y = nextY - preY;

        super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxScrollY) {
            y = maxScrollY;
        } else if (y <= minScrollY) {
            y = minScrollY;
        }
        // Recorded and sent to the listener on every call, even when the clamped value equals the
        // current offset.
        currentScrollY = y;
        if (null != scrollListener) {
            scrollListener.onScrollChanged(currentScrollY, maxScrollY);
        }

        super.scrollTo(x, y);
    }

    public boolean isAtMaxScroll() {
        return currentScrollY == maxScrollY;
    }

    private int getRemainingTime(int duration, int passed) {
        return duration - passed;
    }

    public int getMaxY() {
        return maxScrollY;
    }

    public boolean isAtMinScroll() {
        return currentScrollY == minScrollY;
    }

    public boolean isDraggingAtTop() {
        // True only during a vertical drag with the header fully shown and the inner container at
        // its top.
        return verticalDrag && currentScrollY == minScrollY && scrollableContainer.isTop();
    }

    public void setTopOffset(int topOffset) {
        // maxScrollY is only recomputed in onMeasure, so the new offset takes effect after the
        // next measure pass.
        this.topOffset = topOffset;
    }

    public void setCurrentScrollableContainer(ScrollableContainer.OnScrollableContainerListener listener) {
        scrollableContainer.setCurrentScrollableContainer(listener);
    }
}
