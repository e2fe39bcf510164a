/*
 * Wraps any adapter in HeaderAdapter, which puts an empty, zero-height item at position 0 and
 * shifts the wrapped adapter's positions and change notices by one. The pull header is not a real
 * view: onTouchEvent turns downward drags at the top of the list into the pull offset, and
 * dispatchDraw paints the header text and arrow into that gap and draws the rows shifted down by
 * it. A release past refreshDistance, or the list coming to rest with its last item visible, sets
 * a flag and calls the listener; refreshComplete clears both flags and the offset together.
 */
package com.peltebex.app.pulltorefresh.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.cylavio.multitypeadapter.util.AdapterHelper;
import com.peltebex.app.R;

/**
 * RecyclerView with pull-to-refresh and load-more. Pulling down at the top of the list opens a
 * header; released past {@link #REFRESH_DISTANCE_DP} it starts a refresh, else it closes. Coming
 * to rest on the last item asks for more. Both hold until {@link #refreshComplete()}. The header
 * is the adapter's first item, a whole row of a grid, so the rows' adapter positions start at 1.
 */
public class XRecyclerView extends RecyclerView {

    public static final int REFRESH_DISTANCE_DP = 64;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    /**
     * While set, pull gestures and load-more are ignored, and the header stays open at
     * refreshDistance.
     */
    private boolean refreshing;
    /**
     * Set when onLoadMore is called and blocks another request until refreshComplete.
     */
    private boolean loadingMore;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private Drawable arrow;
    /**
     * The release threshold in pixels, e.g. 64 dp at density 3 is 192 px.
     */
    private final float refreshDistance;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Raw Y of the previous touch; -1 means no gesture is tracked, so the first MOVE measures from
     * its own position.
     */
    private float lastY = -1;
    /**
     * Current header height in pixels; 0 means closed, and dispatchDraw then draws normally.
     */
    private float pull;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        refreshDistance = REFRESH_DISTANCE_DP * density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    /** The indicator style code of the refresh header. */
    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    /** The indicator style code of the load-more footer. */
    public void setLoadingMoreProgressStyle(int style) {
        this.loadingMoreProgressStyle = style;
    }

    /** The arrow drawn beside the header text while pulling. */
    public void setArrowImageView(int resId) {
        arrow = ContextCompat.getDrawable(getContext(), resId);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Ends a refresh or a load-more and closes the header. */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        // Closes the header in the same step, whether it was open for a refresh or not.
        pull = 0;
        invalidate();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Positions this view reports are one more than in the given adapter, because of the
        // header item.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = e.getRawY();
                }
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                // Pulls only while no refresh runs, a listener is set and the list can't scroll
                // further up, and only if the finger moves down or the header is already open, so
                // dragging back up closes the header before the list scrolls.
                if (!refreshing && loadingListener != null && !canScrollVertically(-1) && (dy > 0 || pull > 0)) {
                    // The header opens at half the finger's speed.
                    pull = Math.max(0, pull + dy / 2);
                    invalidate();
                    // While the header is open the move is consumed so the list doesn't scroll;
                    // once pull is back at 0, moves go to RecyclerView again.
                    if (pull > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && pull > 0) {
                    // Only a real release past the threshold refreshes, while a cancel closes the
                    // header. For example, at density 3 a 200 px pull refreshes and the header
                    // settles back to 192 px while refreshing.
                    if (pull >= refreshDistance && e.getAction() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        pull = refreshDistance;
                        invalidate();
                        loadingListener.onRefresh();
                    } else {
                        pull = 0;
                        invalidate();
                    }
                    // The release is consumed so RecyclerView doesn't start a fling from it.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only when scrolling stops with nothing loading, and only for
        // LinearLayoutManager or its subclasses such as GridLayoutManager.
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || loadingMore || refreshing
                || loadingListener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int count = manager.getItemCount();
        // The count includes the header, so the test fires on the given adapter's last row. For
        // example, 20 rows give a count of 21, and load-more fires once position 20 is visible.
        // With no rows, the count is 1 and the visible header alone fires it.
        if (count > 0 && manager.findLastVisibleItemPosition() >= count - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (pull <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // While refreshing the text says so; otherwise it changes at the threshold between the
        // pull prompt and the release prompt.
        int text = refreshing ? R.string.app_refreshing
                : pull >= refreshDistance ? R.string.app_release_to_refresh : R.string.app_pull_to_refresh;
        // Centres the text vertically in the gap: ascent is negative, so subtracting half of
        // descent plus ascent moves the baseline below the gap's middle by half the text height.
        float baseline = pull / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getContext().getString(text), getWidth() / 2f, baseline, textPaint);
        if (arrow != null && !refreshing) {
            // The arrow is a square 1.5 times the text size, placed two of its widths left of
            // where the text starts and centred vertically in the gap.
            int size = (int) (textPaint.getTextSize() * 1.5f);
            int left = (int) (getWidth() / 2f - textPaint.measureText(getContext().getString(text)) / 2) - size * 2;
            int top = (int) (pull / 2 - size / 2f);
            canvas.save();
            // Turned upside down once the pull passes the threshold, matching the change to the
            // release prompt.
            if (pull >= refreshDistance) {
                canvas.rotate(180, left + size / 2f, top + size / 2f);
            }
            arrow.setBounds(left, top, left + size, top + size);
            arrow.draw(canvas);
            canvas.restore();
        }
        canvas.save();
        // Rows are drawn shifted down by pull; only the drawing moves, not the children's
        // positions or touch areas.
        canvas.translate(0, pull);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /** The given adapter behind the header item, which takes a grid's whole row. */
    private static class HeaderAdapter extends Adapter<ViewHolder> {
        /**
         * View type of the header item; the given adapter's own view types must not use this
         * value.
         */
        private static final int TYPE_HEADER = -10000;
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            // Passes the given adapter's change notices on, shifted by one, so the positions match
            // the list with the header first.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + 1, to + 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Always one more than the given adapter's count for the header, so it is never zero.
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View header = new View(parent.getContext());
                // Zero height, so the header item takes no space; the header the user sees is the
                // gap drawn by dispatchDraw.
                header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header item has nothing to bind; other positions go to the given adapter one
            // lower.
            if (position > 0) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position > 0) {
                inner.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // The header spans every grid column; the rows keep the given adapter's sizes.
            AdapterHelper.applySpanSizeCallback(inner, recyclerView, new AdapterHelper.SpanSizeCallback() {
                @Override
                public int spanSizeFor(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup lookup, int position) {
                    // Position 0 fills the whole row; any other position asks the given adapter's
                    // lookup with its own position, one lower.
                    return position == 0 ? grid.getSpanCount() : lookup.getSpanSize(position - 1);
                }
            });
        }
    }
}
