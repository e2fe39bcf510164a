package com.peltebex.invitationcard.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.R;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.invitationcard.V3GuestReturnActivity;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationGuestFeastBean;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationGuestFeastItem;
import com.peltebex.invitationcard.binder.InvitationGuestFeastBinder;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 邀约赴宴
 */
public class InviteGuestFeastFragment extends BaseListFragment {

    private static final String REQUEST_GUEST_FEAST_TAG = "request_invite_guest_feast_data";

    /**
     * 创建 fragment
     */
    public static InviteGuestFeastFragment registerEventBus() {
        // No arguments are set. The fragment builds its requests without any per-instance input.
        InviteGuestFeastFragment inviteGuestFeastFragment = new InviteGuestFeastFragment();
        return inviteGuestFeastFragment;
    }

    @Override
    protected int getLayoutId() {
        return com.peltebex.weddinglightning.R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(InvitationGuestFeastItem.class, new InvitationGuestFeastBinder());
    }

    @Override
    public void refreshData() {
        requestGuestFeast(true);
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.Q(false);
    }

    @Override
    public RecyclerView.LayoutManager initImmersionBar() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return mLinearLayoutManager;
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        showLoadingState();
        // Shows the loading state and sends the request with the load-more code.
        requestGuestFeast(false);
    }

    @Override
    public void loadMoreData() {
        requestGuestFeast(false);
    }

    @Override
    public void onRequestSuccess(String tag, int status, String tag2, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, status, tag2, baseBean);
        if (REQUEST_GUEST_FEAST_TAG.equals(tag)) {
            // Content is shown before iRet is checked, so an error response also leaves the
            // loading state.
            showContent();
            if ("1".equals(baseBean.iRet)) {
                InvitationGuestFeastBean bean = (InvitationGuestFeastBean) baseBean;
                if (bean.data != null) {
                    // Every successful response replaces the whole list. Refresh and load-more
                    // send the same empty parameters to the same URL.
                    clearItems();
                    showGuestFeast(bean);
                    // The cast assumes the host is V3GuestReturnActivity. Tab 0 receives the total
                    // count.
                    if ((getActivity() != null) && !getActivity().isFinishing()) {
                        ((V3GuestReturnActivity) getActivity()).updateTabCount(0, bean.data.total);
                    }
                }
            } else {
                ToastUtil.show(getActivity(), baseBean.info);
            }
        }
    }

    private void showGuestFeast(InvitationGuestFeastBean Bean) {
        // A total of 0 shows the empty state. finishLoadMore runs in both branches so the
        // load-more indicator always stops.
        if (Bean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, com.peltebex.weddinglightning.R.drawable.img_card_bless,
                    com.peltebex.weddinglightning.R.string.msg_none);
            finishLoadMore();
        } else {
            addItems(Bean.data.list);
            finishLoadMore();
            notifyAdapterChanged();
        }
    }


    private void requestGuestFeast(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                build();

        // Refresh and load-more differ only in the 3001/3002 code.
        HttpRequestClient.getInstance(getActivity()).
                requestWithSource(
                        2001,
                        4001,
                        isRefresh ? 3001 : 3002,
                        REQUEST_GUEST_FEAST_TAG,
                        entity,
                        ApiConstants.INVITE_URL + "/message",
                        InvitationGuestFeastBean.class,
                        this
                );
    }

}
