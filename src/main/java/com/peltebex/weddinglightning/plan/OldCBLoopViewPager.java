package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a looping banner. LoopPagerAdapter repeats its items, and this pager names the
 * pages it jumps back to from either edge.
 */
public class OldCBLoopViewPager extends ViewPager {
    private LoopPagerAdapter adapter;
    private boolean canLoop = true;

    public OldCBLoopViewPager(Context context) {
        super(context);
    }

    public OldCBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(LoopPagerAdapter adapter, boolean canLoop) {
        this.adapter = adapter;
        this.canLoop = canLoop;
        adapter.setLoopEnabled(canLoop);
        adapter.setLoopPager(this);
        super.setAdapter(adapter);
        setCurrentItem(getFristItem(), false);
    }

    // the first page of the second round when looping, so the user can still swipe back
    public int getFristItem() {
        return canLoop && adapter != null ? adapter.getItemCount() : 0;
    }

    public int getLastItem() {
        return adapter == null ? 0 : adapter.getItemCount() - 1;
    }
}
