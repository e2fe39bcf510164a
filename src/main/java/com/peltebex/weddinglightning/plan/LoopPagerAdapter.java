/*
 * Pager adapter that repeats a list of items to imitate an endless carousel. With looping on,
 * getCount reports 300 copies of the list, and each virtual position maps back to a real index by
 * modulo. After every update, finishUpdate moves the linked OldCBLoopViewPager off the first and
 * last virtual pages using its getFristItem and getLastItem. Page views come from binders made by
 * the HolderFactory, and each binder is stored on its view under cb_item_tag.
 */
package com.peltebex.weddinglightning.plan;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;

import java.util.List;

public class LoopPagerAdapter<T> extends PagerAdapter {
    private OldCBLoopViewPager pager;

    protected HolderFactory holderFactory;
    protected List<T> items;

    /**
     * How many times the items are repeated when looping is enabled.
     */
    private final int loopFactor = 300;

    public LoopPagerAdapter(HolderFactory holderFactory, List<T> items) {
        this.holderFactory = holderFactory;
        this.items = items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // maps a virtual (looped) position onto the real item index
    public int getRealPosition(int position) {
        int itemCount = getItemCount();
        // With 5 items, position 602 maps to 2; an empty list maps every position to 0.
        return itemCount == 0 ? 0 : position % itemCount;
    }

    private boolean loopEnabled = true;

    public View getOrCreateView(int position, View view, ViewGroup parent) {
        ItemBinder<T> binder;
        if (view == null) {
            binder = (ItemBinder<T>) holderFactory.createHolder();

            view = binder.createView(parent.getContext());
            view.setTag(R.id.cb_item_tag, binder);
        } else {
            binder = (ItemBinder<T>) view.getTag(R.id.cb_item_tag);
        }

        if (items != null && !items.isEmpty())
            binder.bindView(parent.getContext(), position, items.get(position));

        return view;
    }

    public void setLoopPager(OldCBLoopViewPager pager) {
        this.pager = pager;
    }

    public void setLoopEnabled(boolean enabled) {
        this.loopEnabled = enabled;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // jump back from the outermost pages so the loop never reaches an edge
        int c = pager.getCurrentItem();
        if (c == 0) {
            c = pager.getFristItem();
        } else if (c == getCount() - 1) {
            c = pager.getLastItem();
        }


        try {
            pager.setCurrentItem(c, false);
        } catch (IllegalStateException e) {
            // ignored
        }

    }

    @Override
    public int getCount() {
        // 5 items give 1500 pages with looping and 5 without.
        return loopEnabled ? getItemCount() * loopFactor : getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getOrCreateView(getRealPosition(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
