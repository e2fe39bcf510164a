/*
 * Wraps another RecyclerView adapter and adds one footer row after its items when a footer view or
 * layout id is set and the footer is enabled. Count, view type, creation and binding go to the
 * wrapped adapter for every position below its count, and the footer position gets its own holder.
 * The footer takes a full span in staggered layouts (via AdapterHelper.setFullSpan) and the whole
 * row in grids (via the span lookup set in onAttachedToRecyclerView). Binding the footer calls the
 * listener once, and it fires again only after resetNotified.
 */
package com.cylavio.multitypeadapter.footer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cylavio.multitypeadapter.base.MultiTypeViewHolder;
import com.cylavio.multitypeadapter.base.PositionBinder;
import com.cylavio.multitypeadapter.util.AdapterHelper;

/***
 * 1. 添加footer
 * 2. 用户滑动接近底部，触发加载更多。
 */

public class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PositionBinder {
    /**
     * Positions 0 to count-1 of this adapter map one to one onto the wrapped adapter.
     */
    private RecyclerView.Adapter wrappedAdapter; // 被包装的实际adapter
    private View footerView;
    private int footerLayoutId;
    private FooterListener listener;

    private boolean enabled = true;
    /**
     * Set on the first footer bind so onFooterShown fires only once until resetNotified clears it.
     */
    private boolean footerNotified = false;
    /**
     * Returned for the footer row and tested in onCreateViewHolder, so the wrapped adapter must
     * not use this value as one of its own view types.
     */
    public static final int footerType = Integer.MAX_VALUE - 2;

    public FooterAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    private void prepareFooterHolder(final RecyclerView.ViewHolder holder) {
        AdapterHelper.setFullSpan(holder);
    }

    /**
     * With 10 wrapped items, position 10 is the footer and positions 0 to 9 are wrapped rows.
     */
    private boolean isFooterPosition(int position) {
        return hasFooter() && position >= wrappedAdapter.getItemCount();
    }

    /**
     * When both are set, onCreateViewHolder uses footerView rather than the layout id.
     */
    private boolean hasFooter() {
        return enabled && (footerView != null || footerLayoutId != 0);
    }


    public FooterAdapter setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        return this;
    }

    public FooterAdapter setFooterView(View footerView) {
        this.footerView = footerView;
        return this;
    }

    public FooterAdapter setListener(FooterListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // setter.
        if (listener != null)
            this.listener = listener;
        return this;
    }

    /**
     * Call this when a load finishes so that the next footer bind fires onFooterShown again.
     */
    public void resetNotified() {
        this.footerNotified = false;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's layout position to find the footer, and the position argument for
        // wrapped rows.
        if (isFooterPosition(holder.getLayoutPosition())) {
            prepareFooterHolder(holder);
        } else if (wrappedAdapter instanceof PositionBinder) {
            ((PositionBinder) wrappedAdapter).bindItem(holder, position);
        } else {
            // fall back
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    public void setFooterEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            // The footer's new index equals the wrapped item count.
            notifyItemInserted(wrappedAdapter.getItemCount());
        } else {
            // enabled is already false, so getItemCount now leaves out the footer and returns the
            // footer's old index.
            notifyItemRemoved(getItemCount());
        }
    }

    public boolean isNotified() {
        return footerNotified;
    }


    @Override
    public int getItemCount() {
        final int count = wrappedAdapter.getItemCount();
        return count + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ?
                footerType : wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // The footer spans the whole grid row; other rows keep the existing lookup's size, or 1
        // when there is none.
        AdapterHelper.applySpanSizeCallback(wrappedAdapter, recyclerView, new AdapterHelper.SpanSizeCallback() {
            @Override
            public int spanSizeFor(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup lookup, int position) {
                return isFooterPosition(position) ?
                        layoutManager.getSpanCount() : (lookup == null ? 1 : lookup.getSpanSize(position));
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row binds no data; binding it only triggers the one-time listener call.
        if (isFooterPosition(position)) {
            if (listener != null && !footerNotified) {
                footerNotified = true;
                listener.onFooterShown();
            }
        } else { // delegate
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == footerType) {
            return footerView != null ?
                    MultiTypeViewHolder.create(parent.getContext(), footerView) :
                    MultiTypeViewHolder.create(parent.getContext(), parent, footerLayoutId);
        } else { // delegate
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Footer holders are made full span; other holders go through bindItem, which hands them
        // to the wrapped adapter.
        if (isFooterPosition(holder.getLayoutPosition()))
            prepareFooterHolder(holder);
        else {
            // delegate
            bindItem(holder, holder.getLayoutPosition());
        }
    }


    /**
     * Callback for the first time the footer is bound after creation or after resetNotified, for
     * example to start loading more items.
     */
    public interface FooterListener {
        void onFooterShown();
    }

}
