/*
 * Base activity for paged lists: it wires a RecyclerView and a SmartRefresh pull-to-refresh layout
 * to one shared item list. initView finds the views, starts the loading gif, then sets up the
 * list, the refresh layout and the optional sticky headers. That order matters because the sticky
 * header adapter wraps the adapter that setupRecyclerView creates. Subclasses supply initAdapter,
 * refreshData and onLoadMore; pull and load gestures call the last two after a 100 ms post, and
 * subclasses stop the spinners through the finish and reset methods. Two lists are kept, items
 * bound to the adapter and dataList used for counting, and the add/remove helpers change both
 * unless told not to.
 */
package com.peltebex.weddinglightning.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.app.util.DynamicTimeFormat;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.weddinglightning.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cylavio.multitypeadapter.sticky.StickyHeaders;

import java.util.LinkedList;
import java.util.List;

import library.util.ListUtils;
import library.base.StickyHeaderAdapter;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * recycler的基页类
 */

public abstract class HaloBaseRecyclerActivity extends HaloBaseShareActivity {
    public MultiTypeAdapter adapter;//列表的适配器
    public RecyclerView recyclerView;//列表控件
    /**
     * The list bound to the adapter by the one- and two-argument setupRecyclerView, so it is what
     * the rows show.
     */
    public Items items = new Items();//数据列表
    /**
     * Parallel list that getItemCount counts; rows added with addDataList false appear on screen
     * but do not count toward paging.
     */
    public List<Object> dataList = new LinkedList<>();
    public RefreshLayout refreshLayout;//刷新视图
    /**
     * Assigned only by createLayoutManager, so it stays null when the four-argument
     * setupRecyclerView supplies its own manager.
     */
    public HLLinearLayoutManager layoutManager;
    /**
     * Reset to 0 by requestNetData; updateLoadMoreState multiplies it by pageSize.
     */
    public int pageIndex = 0;//当前页号
    public int pageSize = 20;//当前页显示数量
    private ImageView gifView;
    protected ClassicsHeader refreshHeader;//刷新头
    protected ClassicsFooter refreshFooter;//刷新脚

    @Override
    public void initView() {
        recyclerView = (RecyclerView) ViewUtil.findView(mDecorView, R.id.recyclerView);
        refreshLayout = (RefreshLayout) ViewUtil
                .findView(mDecorView, R.id.refreshLayout);
        gifView = (ImageView) ViewUtil.findView(mDecorView, R.id.gif_view);
        Glide.with(this).load(R.drawable.loading_gif_header).asGif().into(gifView);
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
        // Must run after setupRecyclerView, because it wraps the adapter field that call creates.
        setupStickyHeaders();
    }

    /**
     * 初始化列表
     */
    public void setupRecyclerView(RecyclerView recyclerView) {
        // A layout without the recyclerView id skips all setup and leaves adapter null, which
        // notifyAdapterChanged checks for.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            // The hook sees the view after its layout manager is set but before an adapter is
            // attached.
            onSetupRecyclerView(recyclerView);// 钩子
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = createAdapter();
            // Subclasses configure the adapter before it is bound to items and attached, so the
            // view never holds an unconfigured adapter.
            initAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 用指定的适配器初始化列表
     */
    public void setupRecyclerView(RecyclerView recyclerView, MultiTypeAdapter adapter) {
        // The passed adapter is not stored in the adapter field, so notifyAdapterChanged and the
        // sticky header setup keep using whatever the field holds.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            onSetupRecyclerView(recyclerView);// 钩子
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            initAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 用指定的适配器、布局器和数据初始化列表
     */
    public void setupRecyclerView(RecyclerView recyclerView, MultiTypeAdapter adapter,
            RecyclerView.LayoutManager layoutManager, Items items) {
        // Binds the passed items rather than the items field, so the addItem and removeItem
        // helpers do not change this list.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            onSetupRecyclerView(recyclerView);// 钩子
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            initAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    public void onSetupRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * 创建布局器（子类重写来换形式）
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new HLLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }


    /**
     * 判断是否粘性头
     */
    protected boolean isStickyEnabled() {
        // Off by default; a subclass overrides this to get sticky headers from setupStickyHeaders.
        return false;
    }

    /**
     * 头样式初始化
     */
    private void setupStickyHeaders() {
        if (isStickyEnabled()) {
            StickyHeaderAdapter stickyHeaderAdapter = new StickyHeaderAdapter(this, adapter);
            StickyHeaders.builder().adapter(stickyHeaderAdapter).recyclerView(recyclerView).build();
        }
    }

    public MultiTypeAdapter createAdapter() {
        return new MultiTypeAdapter();
    }

    /**
     * 添加数据
     */
    public void addItems(List<?> list) {
        // None of the add and remove helpers notify the adapter; callers follow them with
        // notifyAdapterChanged.
        items.addAll(list);
        dataList.addAll(list);
    }

    /**
     * 批量增加数据
     */
    public void addItems(List<?> list, boolean addDataList) {
        items.addAll(list);
        if (addDataList) {
            dataList.addAll(list);
        }
    }

    /**
     * 批量增加数据
     */
    public void addItems(int position, List<?> list) {
        // The same position is used in both lists, so it must be in range for each; if earlier
        // calls skipped dataList, the lists differ in length and the same index can fail on
        // dataList.
        items.addAll(position, list);
        dataList.addAll(position, list);
    }

    /**
     * 批量增加数据
     */
    public void addItems(int position, List<?> list, boolean addDataList) {
        items.addAll(position, list);
        if (addDataList) {
            dataList.addAll(position, list);
        }
    }

    /**
     * 增加数据
     */
    public void addItem(int position, Object item) {
        items.add(position, item);
        dataList.add(position, item);
    }

    /**
     * 增加数据
     */
    public void addItem(int position, Object item, boolean addDataList) {
        items.add(position, item);
        if (addDataList) {
            dataList.add(position, item);
        }
    }

    /**
     * 增加数据
     */
    public void addItem(Object item) {
        items.add(item);
        dataList.add(item);
    }

    /**
     * 增加数据
     */
    public void addItem(Object item, boolean addDataList) {
        items.add(item);
        if (addDataList) {
            dataList.add(item);
        }
    }

    /**
     * 删除数据
     */
    public void removeItem(Object item) {
        // Removes the first equal element from each list; an element that is absent is simply not
        // removed.
        items.remove(item);
        dataList.remove(item);
    }

    /**
     * 删除数据列表
     */
    public void removeItems(List<Object> item) {
        // Unlike removeItem, removeAll drops every element equal to one in the given list.
        items.removeAll(item);
        dataList.removeAll(item);
    }

    /**
     * 设置刷新视图
     */
    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // With auto load off, load more fires only when the user pulls up at the end of the
            // list.
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableOverScrollBounce(false);
            refreshLayout.setEnableScrollContentWhenLoaded(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            // Color 0 is a fully transparent primary color; 0xff666666 is an opaque gray accent.
            refreshLayout.setPrimaryColors(0, 0xff666666);
            // The header is kept only when it is a ClassicsHeader, but the footer cast is
            // unchecked, so the layout's footer must be a ClassicsFooter or null.
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                refreshHeader = ((ClassicsHeader) refreshLayout.getRefreshHeader());
            }
            refreshFooter = ((ClassicsFooter) refreshLayout.getRefreshFooter());
            if (refreshHeader != null) {
                refreshHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
                refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
            }
            if (refreshFooter != null) {
                refreshFooter.setSpinnerStyle(SpinnerStyle.Scale);
            }

            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // The 100 ms post runs refreshData on the UI thread after the gesture is
                    // handled.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                            // Clears the no-more-data state so load more works again after a
                            // refresh that follows the last page.
                            refreshLayout.setNoMoreData(false);
                        }

                    }, 100);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshLayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HaloBaseRecyclerActivity.this.onLoadMore();
                        }
                    }, 100);
                }
            });
        }
    }

    public void finishRefreshWithDelay() {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        // Ends refresh at once but lets the load-more footer close after 1000 ms.
        refreshLayout.finishLoadMore(1000);
    }

    public void finishRefresh(int delayTime) {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(delayTime);
    }

    public void finishLoadMore(boolean success) {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        // Closes load more after 800 ms, marked as succeeded or failed by success, and does not
        // set the no-more-data state.
        refreshLayout.finishLoadMore(800, success, false);
    }

    /**
     * 刷新页面
     */
    public abstract void refreshData();

    /**
     * 全局初始化适配器
     */
    public abstract void initAdapter(MultiTypeAdapter adapter);

    /**
     * 加载更多
     */
    public abstract void onLoadMore();

    /**
     * 设置当前刷新到的页号
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 重置刷新视图状态
     */
    public void resetRefreshState() {
        hideProgressDialog();
        if (refreshLayout != null) {
            // Refresh is finished only when it is running, while load more is always closed with
            // no delay.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }

            refreshLayout.finishLoadMore(0);
        }
    }

    /**
     * 重置加载更多状态
     */
    public void resetLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * 关闭加载更多视图
     */
    public void updateLoadMoreState() {
        // Load more stays on while every page so far came full.
        refreshLayout.setEnableLoadMore(getItemCount() >= pageIndex * pageSize);
    }

    public void stopLoadMore() {
        // The footer stays in its end state until refresh, clearData or resetLoadMore clears it.
        refreshLayout.setNoMoreData(true);
    }


    /**
     * The adapter is not notified here; requestNetData calls notifyAdapterChanged right after.
     */
    public void clearData() {
        items.clear();
        dataList.clear();
        if (refreshLayout != null)
            refreshLayout.setNoMoreData(false);
    }

    public int getItemCount() {
        // Counts dataList, not items, so the count used for paging leaves out rows added only to
        // items.
        return ListUtils.count(dataList);
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onViewInitialized() {
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void requestNetData() {
        // Resets paging and empties both lists, then redraws the now empty list; no data is loaded
        // here.
        pageIndex = 0;
        clearData();
        notifyAdapterChanged();
    }
}
