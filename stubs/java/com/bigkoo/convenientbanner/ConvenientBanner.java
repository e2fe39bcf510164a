// Stand-in for ConvenientBanner's ConvenientBanner: pages its holders sideways, one page at a time, can loop
// and turn by itself, shows a dot for each page and reports page changes and taps.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    private static final int LOOP_FACTOR = 300;
    private final RecyclerView pages;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout loPageTurningPoint;
    private final List<ImageView> dots = new ArrayList<>();
    private List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener itemClickListener;
    private OnPageChangeListener pageChangeListener;
    private int[] indicatorIds;
    private int dotSpacing;
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;
    private int current = -1;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning && realCount() > 1) {
                int next = layoutManager.findFirstVisibleItemPosition() + 1;
                if (next >= pages.getAdapter().getItemCount()) {
                    next = 0;
                }
                pages.smoothScrollToPosition(next);
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pages.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pages);
        pages.setAdapter(new PageAdapter());
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (pageChangeListener != null) {
                    pageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (pageChangeListener != null) {
                    pageChangeListener.onScrolled(recyclerView, dx, dy);
                }
                int first = layoutManager.findFirstVisibleItemPosition();
                View page = layoutManager.findViewByPosition(first);
                if (page != null && page.getRight() < getWidth() / 2) {
                    first++;
                }
                select(first);
            }
        });
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        loPageTurningPoint.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(loPageTurningPoint, lp);
    }

    private int realCount() {
        return data == null ? 0 : data.size();
    }

    private void select(int adapterPosition) {
        int count = realCount();
        if (count == 0 || adapterPosition < 0) {
            return;
        }
        int index = adapterPosition % count;
        if (index == current) {
            return;
        }
        current = index;
        for (int i = 0; i < dots.size(); i++) {
            if (indicatorIds != null) {
                dots.get(i).setImageResource(indicatorIds[i == index ? 1 : 0]);
            }
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(index);
        }
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        creator = holderCreator;
        data = datas == null ? new ArrayList<T>() : datas;
        current = -1;
        pages.getAdapter().notifyDataSetChanged();
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds, dotSpacing);
        }
        pages.scrollToPosition(startPosition());
        select(startPosition());
        return this;
    }

    private int startPosition() {
        int count = realCount();
        return canLoop && count > 1 ? count * (LOOP_FACTOR / 2) : 0;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        return setPageIndicator(pageIndicatorIds, 0);
    }

    /** Shows one dot per page, the first drawable for the others and the second for the page shown. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds, int spacing) {
        indicatorIds = pageIndicatorIds;
        dotSpacing = spacing;
        loPageTurningPoint.removeAllViews();
        dots.clear();
        for (int i = 0; i < realCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(spacing, 0, spacing, 0);
            dot.setImageResource(pageIndicatorIds[i == Math.max(current, 0) ? 1 : 0]);
            dots.add(dot);
            loPageTurningPoint.addView(dot);
        }
        return this;
    }

    public ViewGroup getLoPageTurningPoint() {
        return loPageTurningPoint;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        loPageTurningPoint.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        current = -1;
        pages.getAdapter().notifyDataSetChanged();
        pages.scrollToPosition(startPosition());
        select(startPosition());
        return this;
    }

    /**
     * In this stub the timer keeps turning pages while a finger is on the banner, unlike
     * ConvenientBanner, which stops turning on a touch and resumes when it ends.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        turning = true;
        turningTime = autoTurningTime;
        postDelayed(turn, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return creator.createHolder(view);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(Holder holder, int position) {
            final int index = position % realCount();
            holder.updateUI(data.get(index));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            int count = realCount();
            return canLoop && count > 1 ? count * LOOP_FACTOR : count;
        }
    }
}
