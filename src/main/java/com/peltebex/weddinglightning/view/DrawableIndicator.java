/*
 * Draws a drawable under the tab titles and moves it linearly between two tabs as the pager
 * scrolls. The navigator first supplies each tab's bounds through onPositionDataProvide. Each
 * onPageScrolled then computes left and right from the current and next tab's edges, chosen by the
 * mode, and onDraw places the drawable between them, measured up from the view's bottom.
 */
package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Tab indicator that draws a drawable under the selected title and slides it toward the next
 * title as the pager moves. In MODE_EXACTLY (2) the drawable has the set width, centred under the
 * title; MODE_WRAP_CONTENT (1) spans the title's text and MODE_MATCH_EDGE (0) the whole tab.
 */
public class DrawableIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * MODE_MATCH_EDGE by default, since the default case in edge() uses the tab's outer bounds.
     */
    private int mode = MODE_MATCH_EDGE;
    private int drawableWidth;
    private int drawableHeight;
    private float yOffset;
    private Drawable indicatorDrawable;
    /**
     * Stays null until the navigator provides it, and onPageScrolled does nothing until then.
     */
    private List<PositionData> positions;
    /**
     * left and right are the only link between onPageScrolled and onDraw; both start at 0.
     */
    private float left;
    private float right;

    public DrawableIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing while no drawable is set or no scroll has given the indicator a width yet,
        // as when left and right are both still 0.
        if (indicatorDrawable == null || right <= left) {
            return;
        }
        // yOffset raises the bottom edge: a 40px view with yOffset 4 puts the drawable's bottom at
        // 36.
        int bottom = (int) (getHeight() - yOffset);
        // A height of 0 or less falls back to the drawable's intrinsic height.
        int height = drawableHeight > 0 ? drawableHeight : indicatorDrawable.getIntrinsicHeight();
        indicatorDrawable.setBounds((int) left, bottom - height, (int) right, bottom);
        indicatorDrawable.draw(canvas);
    }

    private float edge(PositionData data, boolean leftEdge) {
        switch (mode) {
            case MODE_EXACTLY:
                float center = data.mLeft + data.width() / 2f;
                // For a tab with mLeft 100 and width 80, the centre is 140, and a drawableWidth of
                // 20 gives edges at 130 and 150.
                return leftEdge ? center - drawableWidth / 2f : center + drawableWidth / 2f;
            case MODE_WRAP_CONTENT:
                return leftEdge ? data.mContentLeft : data.mContentRight;
            default:
                return leftEdge ? data.mLeft : data.mRight;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || position < 0 || position >= positions.size()) {
            return;
        }
        PositionData current = positions.get(position);
        // The last tab has no next tab, so it interpolates with itself and the indicator stays in
        // place.
        PositionData next = position + 1 < positions.size() ? positions.get(position + 1) : current;
        // Moves linearly between the two tabs: left edges 130 and 230 at an offset of 0.5 give
        // 180.
        left = edge(current, true) + (edge(next, true) - edge(current, true)) * positionOffset;
        right = edge(current, false) + (edge(next, false) - edge(current, false)) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is kept as given and read again on each scroll.
        positions = dataList;
    }
}
