package com.peltebex.invitationcard.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.log.Logger;
import library.util.ToastUtil;
import com.peltebex.invitationcard.binder.InvitationHelpViewBinder;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationHelpBean;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationHelpItem;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：请柬帮助
 */

public class InvitationHelpFragment extends BaseListFragment {
    private static final String HELP_DATA_TAG = "request_invitation_help_data"; // 获取帮助数据TAG

    public static InvitationHelpFragment registerEventBus() {
        return new InvitationHelpFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(InvitationHelpItem.class, new InvitationHelpViewBinder());
    }

    @Override
    public void refreshData() {
        requestHelpData(true);
    }

    @Override
    public RecyclerView.LayoutManager initImmersionBar() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        // Each call also shows the loading state and requests the next page.
        showLoadingState();
        requestHelpData(false);
    }

    @Override
    public void loadMoreData() {
        requestHelpData(false);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, id, msg, bean);
        if (HELP_DATA_TAG.equals(tag)) {
            showContent();
            if ("1".equals(bean.iRet)) {
                InvitationHelpBean invitationHelpBean = (InvitationHelpBean) bean;
                if (invitationHelpBean.data != null) {
                    // A page of "0" echoed in the request params marks a refresh. It resets
                    // pageIndex to 1 and clears the list; other pages advance pageIndex.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    handleHelpData(invitationHelpBean);//处理帮助数据
                }
            } else {
                ToastUtil.show(getActivity(), bean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String type, int responseCode, String hintMsg, BaseHaloBean oe) {
        switch (type) {
            case HELP_DATA_TAG:
                Logger.error("recyclerItemSize" + getDisplayItemCount());
                // If items are already shown, a failed load only ends refreshing with false. Base
                // failure handling is skipped, so the current list stays visible. Only an empty
                // list falls through to the base handler, and other tags are ignored.
                if (getDisplayItemCount() > 0) {
                    finishRefreshing(false);
                    break;
                }
                super.onRequestFailed(type, responseCode, hintMsg, oe);
                break;
            default:
                break;
        }
    }

    /**
     * 处理帮助数据
     *
     * @param bean
     */
    private void handleHelpData(InvitationHelpBean bean) {
        addItems(bean.data.list);
        finishLoadMore();
        // The last item of each received page is flagged isLast. The size check avoids get(-1)
        // when a page arrives empty.
        int listSize = bean.data.list.size();
        if (listSize >= 1) {
            bean.data.list.get(listSize - 1).isLast = true;
        }
        // finishRefreshNow runs after every page here, with no comparison against a total.
        finishRefreshNow();
        notifyAdapterChanged();
    }

    /**
     * 请求帮助文本
     */
    private void requestHelpData(boolean isRefresh) {
        // Refresh requests page "0"; otherwise pageIndex + 1. pageIndex moves only on success.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSource(2001, 4002, isRefresh ? 3001 : 3002, HELP_DATA_TAG, entity, ApiConstants.INVITE_HELP_URL,
                InvitationHelpBean.class, this);
    }
}
