// Stand-in for VerticalBannerView's VerticalBannerView: shows one row of its adapter at a time and slides the
// next one up from below every few seconds.
package com.taobao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class VerticalBannerView extends FrameLayout {
    private static final long GAP = 4000L;
    private static final long ANIM = 500L;
    private BaseBannerAdapter adapter;
    private View shown;
    private View next;
    private int position;
    private boolean started;

    private final Runnable turn = new Runnable() {
        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            if (!started || adapter == null || adapter.getCount() < 2) {
                return;
            }
            position = (position + 1) % adapter.getCount();
            adapter.setItem(next, adapter.getItem(position));
            next.setTranslationY(getHeight());
            next.setVisibility(VISIBLE);
            final View old = shown;
            old.animate().translationY(-getHeight()).setDuration(ANIM).start();
            next.animate().translationY(0).setDuration(ANIM).start();
            shown = next;
            next = old;
            postDelayed(this, GAP);
        }
    };

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    /**
     * attrs is only passed on to FrameLayout here. The library's view also reads its gap and
     * animation duration from it, but in this stub they stay fixed at GAP and ANIM.
     */
    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(BaseBannerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        position = 0;
        if (adapter.getCount() == 0) {
            return;
        }
        shown = adapter.getView(this);
        next = adapter.getView(this);
        addView(shown);
        addView(next);
        next.setVisibility(INVISIBLE);
        adapter.setItem(shown, adapter.getItem(0));
    }

    public void start() {
        stop();
        started = true;
        postDelayed(turn, GAP);
    }

    public void stop() {
        started = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
