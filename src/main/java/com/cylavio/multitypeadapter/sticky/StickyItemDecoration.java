/*
 * Draws a pinned copy of a sticky row over the top of a RecyclerView. On each draw it collects the
 * visible children that the adapter marks as sticky, and it creates, binds, measures and lays out
 * one holder per adapter position, cached in holderCache. It then draws at most one header, pushed
 * up by the next sticky row when that row comes near. Each drawn view's rectangle is stored in its
 * tag as ViewBounds, so findViewAt can hit-test taps. Cached holders keep their first binding
 * until clearCache is called.
 */
package com.cylavio.multitypeadapter.sticky;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 粘性
 */

public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private ReflectiveStickyAdapter adapter;

    /**
     * Keyed by adapter position as Long; entries are removed only by clearCache.
     */
    private Map<Long, RecyclerView.ViewHolder> holderCache;
    private int limit = 3;


    public StickyItemDecoration(ReflectiveStickyAdapter adapter) {
        this.adapter = adapter;
        this.holderCache = new HashMap<>();
    }

    private RecyclerView.ViewHolder getStickyHolder(RecyclerView parent, int pos, ItemBounds stickyBounds) {
        // Returns null for a negative position, for example when findStickyPosition finds nothing.
        // On a cache miss it creates the holder and looks it up again, which then hits because
        // createAndMeasureHolder always stores the key.
        if (pos < 0)
            return null;
        if (holderCache.containsKey((long) pos)) {
            return holderCache.get((long) pos);
        } else {
            createAndMeasureHolder(parent, pos, stickyBounds);
            return getStickyHolder(parent, pos, stickyBounds);
        }
    }

    private void drawSticky(Canvas c, ItemBounds bounds, View item, int top) {
        c.save();
        // The top is clamped to 0 or less, so the header can slide up out of view but never sits
        // lower than the top edge; a top of -20 draws it 20px above.
        int t = Math.min(top, 0);

        ViewBounds viewBounds;
        int x;
        // x comes from the item bounds only on the first draw; after that the left stored in the
        // tag is reused, and only top and bottom are updated.
        if (item.getTag() == null || !(item.getTag() instanceof ViewBounds)) {
            x = bounds.getLeft();
            viewBounds = new ViewBounds(x, t, x + item.getMeasuredWidth(), t + item.getMeasuredHeight());
        } else {
            viewBounds = (ViewBounds) item.getTag();
            x = viewBounds.left;
            viewBounds.top = t;
            viewBounds.bottom = t + item.getMeasuredHeight();
        }
        c.translate(x, t);
        item.setTag(viewBounds);
        item.draw(c);
        c.restore();
    }

    int childIndex;
    int adapterPosition;
    /**
     * Sorted cache keys, kept between frames and rebuilt in findStickyPosition.
     */
    List<Long> sortedKeys;
    int listSize;

    private void collectStickyItems(RecyclerView parent, int itemCount, List<ItemBounds> stickyBounds, List<Integer> adapterPositions) {
        // Children are walked in layout order. When a sticky child has the same y as the last one
        // collected (the same grid row), it replaces that one, so each row keeps only its last
        // sticky child and the two lists stay index-aligned.
        for (childIndex = 0; childIndex < itemCount; childIndex++) {
            View child = parent.getChildAt(childIndex);
            adapterPosition = parent.getChildAdapterPosition(child);
            if (isStickyPosition(adapterPosition)) {
                listSize = stickyBounds.size();
                if (listSize > 0 && child.getY() == stickyBounds.get(listSize - 1).getTop()) {
                    stickyBounds.remove(listSize - 1);
                    adapterPositions.remove(listSize - 1);
                }
                stickyBounds.add(new ItemBounds((int) child.getY(), child.getLeft(), child.getMeasuredWidth(), child.getMeasuredHeight()));
                adapterPositions.add(adapterPosition);
            }
        }
    }

    private void layoutStickyHolders(RecyclerView parent, List<ItemBounds> stickyBounds, List<Integer> adapterPositions) {
        for (int i = 0; i < adapterPositions.size(); i++) {
            createAndMeasureHolder(parent, adapterPositions.get(i), stickyBounds.get(i));
        }
    }

    /**
     * Holders are created once per position. getChildMeasureSpec with a positive child size
     * returns EXACTLY that size, so a 1080x120 item yields a header measured and laid out at
     * 1080x120 at origin 0,0.
     */
    private void createAndMeasureHolder(RecyclerView parent, int pos, ItemBounds stickyItemBounds) {
        if (!holderCache.containsKey((long) pos)) {
            RecyclerView.ViewHolder stickyItemHolder = adapter.createStickyViewHolder(parent, pos);
            View header = stickyItemHolder.itemView;
            adapter.bindStickyViewHolder(stickyItemHolder, pos);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            header.measure(ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), stickyItemBounds.getWidth()),
                    ViewGroup.getChildMeasureSpec(heightSpec,
                            parent.getPaddingTop() + parent.getPaddingBottom(), stickyItemBounds.getHeight()));
            header.layout(0, 0, stickyItemBounds.getWidth(), stickyItemBounds.getHeight());
            holderCache.put((long) pos, stickyItemHolder);
        }
    }

    private boolean isStickyPosition(int adapterPosition) {
        return adapter.isStickyItem(adapterPosition);
    }

    private int findStickyPosition(int currentPosition) {
        // Keys are sorted again only when there is no current sticky position or the request lies
        // past it; otherwise the previous sorted list is reused.
        if (currentStickyPos < 0 || (currentStickyPos > -1 && currentStickyPos < currentPosition)) {
            sortedKeys = new ArrayList<>(holderCache.keySet());
            Collections.sort(sortedKeys, new Comparator<Long>() {
                @Override
                public int compare(Long t1, Long t2) {
                    return t1.compareTo(t2);
                }
            });
        }

        if (sortedKeys != null) {
            // Scans from the largest key down and returns the largest cached position not past
            // currentPosition, remembering it; keys {0, 5, 12} and position 9 give 5. It returns
            // -1 when no key fits or nothing has been sorted.
            for (int index = sortedKeys.size() - 1; index >= 0; index--) {
                int val = sortedKeys.get(index).intValue();
                if (currentPosition == val || currentPosition > val) {
                    currentStickyPos = val;
                    return val;
                }
            }
            return -1;

        } else {
            return -1;
        }
    }

    /**
     * Hit-tests, with strict bounds, only holders that have been drawn at least once, in HashMap
     * order, and returns the first match or null.
     */
    public View findViewAt(int x, int y) {
        ViewBounds stickyBounds;
        View v;
        for (Map.Entry<Long, RecyclerView.ViewHolder> entry : holderCache.entrySet()) {
            if (!(entry.getValue().itemView.getTag() instanceof ViewBounds))
                continue;
            stickyBounds = (ViewBounds) entry.getValue().itemView.getTag();
            if (x > stickyBounds.left && x < stickyBounds.right && y > stickyBounds.top && y < stickyBounds.bottom) {
                v = entry.getValue().itemView;
                return v;
            }
        }

        return null;
    }

    public void clearCache() {
        holderCache.clear();
        sortedKeys = null;
        // Resetting these makes the next findStickyPosition sort the keys again.
        currentStickyPos = -1;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The rectangle where a sticky view was last drawn, in canvas coordinates, kept in the view's
     * tag.
     */
    public class ViewBounds {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public ViewBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Snapshot of a visible child's y, left and measured size; note that the constructor takes
     * width before height.
     */
    public class ItemBounds {
        public int top;
        public int left;
        public int height;
        public int width;

        public int getTop() {
            return top;
        }

        public int getLeft() {
            return left;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public ItemBounds(int top, int left, int width, int height) {
            this.top = top;
            this.left = left;
            this.height = height;
            this.width = width;
        }

    }

    /**
     * Last result of findStickyPosition, or -1 when there is none.
     */
    int currentStickyPos = -1;
    int childCount;
    /**
     * Reused on every frame and cleared at its start; index i of both lists describes the same
     * sticky row.
     */
    List<ItemBounds> stickyBounds = new ArrayList<>();
    List<Integer> positions = new ArrayList<>();

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        childCount = parent.getChildCount();
        stickyBounds.clear();
        positions.clear();

        collectStickyItems(parent, childCount, stickyBounds, positions);
        layoutStickyHolders(parent, stickyBounds, positions);
        Log.e("adapterPosList", positions.size() + "");

        // No sticky row is visible: pin the nearest cached sticky position before the first child
        // at top 0, sized from the first child. Only positions already cached in an earlier frame
        // can be found here.
        if ((positions.size() < 1) && childCount >= 1) {
            View child = parent.getChildAt(0);
            int pos = findStickyPosition(parent.getChildAdapterPosition(child));
            ItemBounds bounds = new ItemBounds((int) child.getY(), child.getLeft(), child.getMeasuredWidth(), child.getMeasuredHeight());
            RecyclerView.ViewHolder stickyHolder = getStickyHolder(parent, pos, bounds);
            if (stickyHolder != null) {
                drawSticky(c, bounds, stickyHolder.itemView, 0);
            }
        } else {
            // Only the first visible sticky row drives the drawing (i < 1).
            for (int i = 0; i < positions.size() && i < 1; i++) {
                int position = positions.get(i);
                ItemBounds bounds = stickyBounds.get(i);
                if (i == 0) {
                    // The first sticky row is still below the top, so the previous sticky header
                    // is drawn with its bottom on this row's top; a top of 50 and a height of 120
                    // draw it at -70.
                    if (bounds.getTop() > 0) {
                        int pos = findStickyPosition(position - 1);
                        if (pos >= 0) {
                            if (bounds.getTop() <= 0) break;
                            View stickyHolder = getStickyHolder(parent, pos, stickyBounds.get(i)).itemView;
                            drawSticky(c, bounds, stickyHolder, bounds.getTop() - stickyHolder.getHeight());
                            break;
                        }
                    } else if (bounds.getTop() < 0) {
                        if (1 < positions.size() && i < 2) {//连续2个sticky
                            // When the second sticky row is further down than the first one's
                            // height, the first is pinned at 0; otherwise it is pushed up to the
                            // second's top minus its height, so a top of 80 and a height of 120
                            // give -40. Nothing is drawn when the second sits directly under the
                            // first.
                            if (stickyBounds.get(1).getTop() > bounds.getHeight()) {
                                View stickyHolder = getStickyHolder(parent, position, bounds).itemView;
                                c.save();
                                drawSticky(c, bounds, stickyHolder, 0);
                                c.restore();
                                break;
                            } else if (stickyBounds.get(1).getTop() != bounds.getTop() + bounds.getHeight()) {
                                View stickyHolder = getStickyHolder(parent, position, bounds).itemView;
                                c.save();
                                drawSticky(c, bounds, stickyHolder, stickyBounds.get(1).getTop() - bounds.getHeight());
                                c.restore();
                            }
                            break;
                        } else if (positions.size() < 2) {
                            // Only one sticky row is visible and it has scrolled partly above the
                            // top, so its copy is pinned at 0.
                            View stickyHolder = getStickyHolder(parent, position, bounds).itemView;
                            if (stickyHolder != null) {
                                drawSticky(c, bounds, stickyHolder, 0);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
