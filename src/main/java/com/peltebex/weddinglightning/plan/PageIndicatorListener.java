/*
 * Keeps a row of indicator images in step with a ViewPager and forwards every page-change callback
 * to an optional delegate. On selection, the indicator at the selected position gets
 * indicatorDrawables[1] and every other one gets indicatorDrawables[0], so the array needs at
 * least two entries.
 */
package com.peltebex.weddinglightning.plan;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    private ViewPager.OnPageChangeListener delegate;

    private ArrayList<ImageView> indicators;
    private int[] indicatorDrawables;

    public PageIndicatorListener(ArrayList<ImageView> indicators, int[] indicatorDrawables) {
        this.indicators = indicators;
        this.indicatorDrawables = indicatorDrawables;
    }

    public void setDelegate(ViewPager.OnPageChangeListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selected position is used directly as an index into indicators, so it must be below
        // indicators.size().
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(position).setImageResource(indicatorDrawables[1]);
            if (position != i) {
                indicators.get(i).setImageResource(indicatorDrawables[0]);
            }
        }
        // The delegate is notified only after the indicators are updated.
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }
}
