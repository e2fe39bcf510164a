/*
 * Abstract base screen for pull-to-refresh lists built on XRecyclerView. initView finds the view
 * and configures it with the layout manager a subclass returns from cancelTimer. It then builds an
 * ItemAdapter over the items list. Request callbacks stop the refresh indicator. On failure,
 * whether the error is handled here or by the parent depends on whether items already holds data.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpBarAppActivity;
import com.peltebex.weddinglightning.invitationcard.adapter.ItemAdapter;
import com.peltebex.weddinglightning.view.ListItem;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 基类
 */
@Deprecated
public abstract class HaloBaseHttpXRBarVActivity extends HaloBaseHttpBarAppActivity {

    public XRecyclerView recyclerView;
    public ItemAdapter adapter;
    public List<ListItem> items = new ArrayList<ListItem>();
    /**
     * Reset to 0 by loadData so a reload starts from the first page.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    /**
     * When false, onRequestSuccess leaves the refresh indicator running for the subclass to stop.
     */
    private boolean refreshable = true; //是否可刷新

    @Override
    public void initView() {
        super.initView();
        this.autoShowLoading = false;
        recyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        // Must follow the lookup above, because setupRecyclerView dereferences recyclerView
        // without a null check.
        setupRecyclerView();
        adapter = new ItemAdapter<>(this, items);
    }

    public void setupRecyclerView() {
        // cancelTimer is the subclass hook that supplies the layout manager.
        recyclerView.setLayoutManager(cancelTimer());
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setLoadingMoreProgressStyle(25);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void loadData() {
        super.loadData();
        pageIndex = 0;
    }

    @Override
    public void onRequestSuccess(String action, int page, String iRet, BaseHaloBean data) {
            // The null check covers a callback arriving before initView has found the view.
            if (recyclerView != null && refreshable) {
                recyclerView.refreshComplete();
            }
    }

    @Override
    public void onRequestFailed(String from, int from_type, String info, BaseHaloBean error_data) {
        refreshComplete();
        // With items already on screen, handleRequestError reports the error and the list stays
        // visible; with an empty list, the parent's failure handling runs instead.
        if (this.items.size() != 0) {
            handleRequestError(from_type, info);
        } else {
            super.onRequestFailed(from, from_type, info, error_data);
        }
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void refreshComplete() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void onRequestForLogin(String from, int from_type, String info) {
        // Stops the refresh indicator before the parent takes over the login case.
        refreshComplete();
        super.onRequestForLogin(from, from_type, info);
    }

    public abstract RecyclerView.LayoutManager cancelTimer();
}
