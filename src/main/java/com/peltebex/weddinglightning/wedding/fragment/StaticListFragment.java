package com.peltebex.weddinglightning.wedding.fragment;

import android.os.Bundle;
import android.view.View;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import library.view.ItemRenderer;

/**
 * A list handed over whole (in the arguments, by a setter or from one request), neither pulled to
 * refresh nor paged; its list is the page's scrolling view.
 */
public abstract class StaticListFragment extends BaseListFragment implements ItemRenderer {

    private static final String LIST_KEY = "LIST";

    protected List<?> list = new ArrayList<>();

    static <T extends StaticListFragment> T withList(T fragment, ArrayList<?> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LIST_KEY, list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_detail;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null && getArguments().getSerializable(LIST_KEY) != null) {
            list = (List<?>) getArguments().getSerializable(LIST_KEY);
        }
        // A page that asks for its list asks here.
        refreshData();
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * The base class clears the list here once the activity exists, so the items are added after.
     */
    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        addItems(list);
        notifyAdapterChanged();
    }

    @Override
    public void bindData(Object o) {

    }

    @Override
    public View registerEventBus() {
        return recyclerView;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadMoreData() {

    }
}
