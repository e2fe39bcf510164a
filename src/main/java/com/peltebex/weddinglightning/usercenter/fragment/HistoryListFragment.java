package com.peltebex.weddinglightning.usercenter.fragment;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.bean.HistoryDataNoneBean;
import com.peltebex.weddinglightning.usercenter.bean.HistoryDateBean;
import com.peltebex.weddinglightning.usercenter.binder.HistoryDateBinder;
import com.peltebex.weddinglightning.usercenter.binder.HistoryNoneBinder;
import com.peltebex.weddinglightning.usercenter.listener.ClearHistoryListener;

import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ToastUtil;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One tab of the browsing history: the records of one kind, under a date title per group, loaded
 * page by page from the history address. A tab with records tells its screen, which may then
 * clear them.
 */
public abstract class HistoryListFragment extends BaseListFragment {
    private static final String REQUEST_HISTORY = "REQUEST_HISTORY";

    /** The kind of record this tab asks for. */
    protected abstract String historyType();

    protected abstract Class<? extends BaseHaloBean> beanClass();

    /** The total of records in the answer, or -1 when it has no data. */
    protected abstract int total(BaseHaloBean bean);

    /** Adds the answer's groups, each a date title and its records. */
    protected abstract void addGroups(BaseHaloBean bean);

    /** Registers the binder of this tab's records. */
    protected abstract void registerRecordBinder(MultiTypeAdapter adapter);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_detail;
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(HistoryDateBean.class, new HistoryDateBinder());
        adapter.register(HistoryDataNoneBean.class, new HistoryNoneBinder());
        registerRecordBinder(adapter);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        showLoadingState();
        requestHistory(true);
    }

    @Override
    public void refreshData() {
        requestHistory(true);
    }

    @Override
    public void loadMoreData() {
        requestHistory(false);
    }

    private void requestHistory(boolean firstPage) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", historyType())
                .add("page", firstPage ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, firstPage ? 3001 : 3002,
                5002, REQUEST_HISTORY, entity, ApiConstants.HISTORY_URL, beanClass(), this);
    }

    @Override
    public void onRequestSuccess(String tag, int flag, String msg, BaseHaloBean result) {
        super.onRequestSuccess(tag, flag, msg, result);
        if (!REQUEST_HISTORY.equals(tag)) {
            return;
        }
        if (!"1".equals(result.iRet)) {
            ToastUtil.showToast(getContext(), result.info);
            return;
        }
        if ("0".equals(result.requestParamsEntity.paramsMap.get("page"))) {
            pageIndex = 1;
            clearItems();
        } else {
            pageIndex++;
        }
        showContent();
        int total = total(result);
        if (total <= 0) {
            addItem(new HistoryDataNoneBean());
        } else {
            addGroups(result);
            if (getActivity() instanceof ClearHistoryListener) {
                ((ClearHistoryListener) getActivity()).enableClearButton();
            }
        }
        finishLoadMore();
        if (total <= 0 || getDisplayItemCount() >= total) {
            finishRefreshNow();
        }
        notifyAdapterChanged();
    }

    /** Adds one group: its date title, then its records. */
    protected void addGroup(String title, List<?> records) {
        addItem(new HistoryDateBean(title), false);
        if (records != null) {
            addItems(records);
        }
    }
}
