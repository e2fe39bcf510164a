package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A banner of the wedding detail tags: one page per item, made by the holders of a HolderFactory.
 */
public class WeddingDetailTagConvenientBanner<T> extends FrameLayout {
    private final OldCBLoopViewPager viewPager;
    private boolean canLoop = true;

    public WeddingDetailTagConvenientBanner(Context context) {
        this(context, null);
    }

    public WeddingDetailTagConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new OldCBLoopViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WeddingDetailTagConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public WeddingDetailTagConvenientBanner setPages(HolderFactory holderFactory, List<T> items) {
        viewPager.setAdapter(new LoopPagerAdapter<T>(holderFactory, items), canLoop);
        return this;
    }

    // index of the item to show, counted in the real items
    public WeddingDetailTagConvenientBanner setcurrentitem(int index) {
        viewPager.setCurrentItem(viewPager.getFristItem() + index, false);
        return this;
    }
}
