/*
 * List base fragment that wires a RecyclerView with a MultiTypeAdapter over items and a
 * SmartRefresh layout whose pull-down calls refreshData after 100 ms and whose pull-up calls
 * loadMoreData after 800 ms. Two lists are kept: items backs the adapter, while displayItems is a
 * parallel list that the add and remove helpers also update unless their flag is false. Paging
 * state is pageIndex and pageSize; the dismissProgressDialog override resets the page to 0, clears
 * both lists and redraws, and BaseFragment runs it on retry, on activity creation and on resume
 * reloads. Subclasses call one of the finish methods after each request to stop the refresh and
 * load-more indicators.
 */
package com.peltebex.weddinglightning.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.peltebex.app.util.DynamicTimeFormat;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.weddinglightning.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.cylavio.multitypeadapter.sticky.StickyHeaders;

import java.util.LinkedList;
import java.util.List;

import library.base.StickyHeaderAdapter;
import library.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 封装 List+StickyView
 */
public abstract class BaseListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public HLLinearLayoutManager layoutManager;
    public RefreshLayout refreshLayout;
    /**
     * Starts at 0 and is reset to 0 by dismissProgressDialog; advancing it is left to subclasses.
     */
    public int pageIndex = 0;
    /**
     * Default page size of 20, read by subclasses through getPageSize.
     */
    public int pageSize = 20;
    private ImageView loadingGif;
    protected ClassicsHeader header;
    protected ClassicsFooter footer;
    /**
     * Created in setupRecyclerView; stays null when the layout has no recyclerView, which
     * notifyAdapterChanged allows for.
     */
    private MultiTypeAdapter adapter;
    /**
     * Given to the adapter once, so changes to this list show after notifyAdapterChanged without
     * setting it again.
     */
    public Items items = new Items();
    /**
     * Parallel list to items; helpers called with a false flag change items only, so the two can
     * differ in size and order.
     */
    public List<Object> displayItems = new LinkedList<>();

    /**
     * 绑定 ViewHolder
     */
    public abstract void registerItemBinders(MultiTypeAdapter adapter);

    /**
     * 刷新数据
     */
    public abstract void refreshData();

    /**
     * 加载更多
     */
    public abstract void loadMoreData();

    /**
     * 是否启用吸顶 header
     */
    protected boolean isStickyEnabled() {
        // Subclasses return true to have registerEventBus build sticky headers around the adapter.
        return false;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) ViewUtil.findView(getView(), R.id.recyclerView);
        refreshLayout = (RefreshLayout) ViewUtil.findView(getView(), R.id.refreshLayout);
        loadingGif = (ImageView) ViewUtil.findView(getView(), R.id.gif_view);
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.loading_gif_header)).asGif().into(loadingGif);
        // Order matters: setupRecyclerView creates the adapter that registerEventBus then wraps
        // for sticky headers.
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
        registerEventBus();
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // initImmersionBar also stores the manager in layoutManager for subclasses to use.
            recyclerView.setLayoutManager(initImmersionBar());
            // The configure hook runs before the animator, fixed size and adapter are set.
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            // Binders are registered before the items are set and the adapter is attached.
            registerItemBinders(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * recyclerView 的配置
     */
    public void configureRecyclerView(RecyclerView recyclerView) {

    }

    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // With auto load-more off, loadMoreData runs only when the user pulls up.
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableOverScrollBounce(false);
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableScrollContentWhenLoaded(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            refreshLayout.setPrimaryColors(0, 0xff666666);
            // Header and footer are kept only when they are the classic types; otherwise they stay
            // null and the styling below is skipped.
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                header = (ClassicsHeader) refreshLayout.getRefreshHeader();
            }

            if (refreshLayout.getRefreshFooter() instanceof ClassicsFooter) {
                footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
            }
            if (header != null) {
                // The header shows its last-update time using the "更新于 %s" pattern.
                header.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
                header.setSpinnerStyle(SpinnerStyle.Translate);
            }
            if (footer != null) {
                footer.setSpinnerStyle(SpinnerStyle.Scale);
            }
            refreshLayout.setEnableLoadMore(true);

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The no-more-data mark is cleared before refreshData, so a list that
                            // reached its end can page again after a pull-down.
                            refreshlayout.setNoMoreData(false);
                            refreshData();
                        }
                    }, 100);
                }
            });

            refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 800 ms after the pull-up; no-more-data stays as set by the last
                            // finish call.
                            loadMoreData();
                        }
                    }, 800);
                }
            });
        }
    }

    /**
     * 开启吸顶 header
     */
    private void registerEventBus() {
        // The StickyHeaders result is not kept; building it attaches the sticky header behavior to
        // recyclerView.
        if (isStickyEnabled()) {
            StickyHeaderAdapter stickyHeaderAdapter = new StickyHeaderAdapter(getActivity(), adapter);
            StickyHeaders.builder()
                    .adapter(stickyHeaderAdapter)
                    .recyclerView(recyclerView)
                    .build();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Example: after a retry, pageIndex is 0, both lists are empty and the adapter draws an
        // empty list before initData requests page 0.
        pageIndex = 0;
        clearItems();
        notifyAdapterChanged();
    }

    /**
     * 完成加载
     */
    public void finishRefreshing(boolean success) {
        hideProgressDialog();
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            // Arguments are an 800 ms delay, the success flag and no-more-data false, so further
            // pull-ups stay allowed.
            refreshLayout.finishLoadMore(800, success, false);
        }
    }

    /**
     * 加载数据完成
     */
    public void finishLoadMore() {
        hideProgressDialog();
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            // Ends load-more after 100 ms as a success, leaving no-more-data unchanged.
            refreshLayout.finishLoadMore(100);
        }
    }

    public void finishRefreshNow() {
        hideProgressDialog();
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            // Marks the end of the data; pull-up stays disabled until setNoMoreData(false) runs
            // through a pull-down, resetNoMoreData or clearItems.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 重置没有更多的加载状态
     */
    public void resetNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * 创建列表的 LayoutManager
     */
    public RecyclerView.LayoutManager initImmersionBar() {
        layoutManager = new HLLinearLayoutManager(getActivity());
        return layoutManager;
    }


    public void clearItems() {
        items.clear();
        displayItems.clear();
        // refreshLayout is used without a null check, so this needs a layout that has
        // R.id.refreshLayout.
        refreshLayout.setNoMoreData(false);
    }

    public int getDisplayItemCount() {
        // Counts displayItems, not items; example: addItem(header, false) then addItems of 20 rows
        // gives 20 here while items holds 21.
        return ListUtils.count(displayItems);
    }

    /**
     * 更新数据
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            // Redraws the whole list; none of the add or remove helpers call this, so callers must
            // after changing the lists.
            adapter.notifyDataSetChanged();
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void addItem(Object object) {
        items.add(object);
        displayItems.add(object);
    }

    public void addItem(int index, Object item) {
        // The same index is used for both lists, so it must also be within displayItems' size, or
        // LinkedList.add throws IndexOutOfBoundsException.
        items.add(index, item);
        displayItems.add(index, item);
    }

    public void addItem(Object object, boolean isAddDisplay) {
        items.add(object);
        if (isAddDisplay) {
            displayItems.add(object);
        }
    }

    public void addItem(int index, Object item, boolean isAddDisplay) {
        items.add(index, item);
        if (isAddDisplay) {
            displayItems.add(index, item);
        }
    }

    public void removeItem(Object object) {
        // Each list drops its first element equal to the object; an object missing from either
        // list is ignored there.
        items.remove(object);
        displayItems.remove(object);
    }

    public void removeItem(Object object, boolean isRemoveDisplay) {
        items.remove(object);
        if (isRemoveDisplay) {
            displayItems.remove(object);
        }
    }

    public void addItems(final List<?> list) {
        items.addAll(list);
        displayItems.addAll(list);
    }

    public void addItems(final int index, List<?> list) {
        // As with the single-item insert, the index must be valid for both lists.
        items.addAll(index, list);
        displayItems.addAll(index, list);
    }

    public void addItems(final List<?> list, boolean isAddDisplay) {
        items.addAll(list);
        if (isAddDisplay) {
            displayItems.addAll(list);
        }
    }

    public void addItems(final int index, List<?> list, boolean isAddDisplay) {
        items.addAll(index, list);
        if (isAddDisplay) {
            displayItems.addAll(index, list);
        }
    }
}
