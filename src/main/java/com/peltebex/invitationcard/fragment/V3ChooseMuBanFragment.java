/*
 * Two-column grid of card templates for one category, paged from INVITE_URL. newInstance stores
 * the category in the arguments, and onAttach copies it into cardType. refreshData, loadMoreData
 * and dismissProgressDialog request a page. onRequestSuccess then resets or advances pageIndex
 * based on the echoed "page" parameter, and handleCardList appends the items and decides whether
 * paging is finished. initView registers a receiver so that a stop-music or create-card-success
 * broadcast finishes the host activity, and onDestroy unregisters it.
 */
package com.peltebex.invitationcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.weddinglightning.invitationcard.bean.CardBean;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseMuBanBean;
import com.peltebex.invitationcard.binder.CardBinder;
import com.peltebex.invitationcard.manager.CardBroadcastActions;
import com.peltebex.invitationcard.manager.CardBroadcastManager;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.common.numeric.NumberUtils;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 选择模板
 */
public class V3ChooseMuBanFragment extends BaseListFragment {
    private static final int CATE_TYPE_FIRST = 1;
    private static final int CATE_TYPE_SECOND = 2;
    private static final String ARG_TYPE = "type";

    private int cardType;//请柬分类类型
    private String query;

    private CardBroadcastReceiver cardReceiver;

    private static final String REQUEST_CARD_DATA_TAG = "request_wedding_card_data";
    private CardBean selectedCard;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_muban;
    }

    /**
     * The type is read back in onAttach, so it has to be in the arguments before the fragment
     * attaches.
     */
    public static V3ChooseMuBanFragment newInstance(int type) {
        V3ChooseMuBanFragment fragment = new V3ChooseMuBanFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {

        // CardBinder takes the activity at registration time, so getActivity() must already be
        // non-null here.
        adapter.register(CardBean.class, new CardBinder(getActivity()));
    }

    @Override
    public void refreshData() {
        loadCards(true);

    }

    private void loadCards(boolean isRefresh) {

        requestCards(isRefresh);
    }

    /**
     * 请求数据
     *
     * @param isRefresh
     */
    private void requestCards(boolean isRefresh) {
        // A refresh asks for page "0"; otherwise the page is pageIndex + 1. Example: after a
        // refresh pageIndex is 1, so the next load-more sends page 2.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : "" + (pageIndex + 1))
                .add("per_page", String.valueOf(pageSize));
        // Only types 1 and 2 add a matching "cate" value; any other cardType, including the
        // default 0, sends no category.
        switch (cardType) {
            case CATE_TYPE_FIRST:
                entity.add("cate", "1").build();
                break;
            case CATE_TYPE_SECOND:
                entity.add("cate", "2").build();
                break;
        }
        // Uses the client's retry variant; the source code is 3001 for a refresh and 3002
        // otherwise.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_CARD_DATA_TAG,
                entity,
                ApiConstants.INVITE_URL,
                ChooseMuBanBean.class,
                this
        );


    }

    /**
     * Items are appended before the total is checked, and a total of "0" shows the empty state.
     */
    private void handleCardList(ChooseMuBanBean bean) {
        if (bean != null) {
            showContent();
            addItems(bean.data.list);
            if ("0".equals(bean.data.total)) {
                stateLayout.showEmpty(PelteBexApplication.getInstance().getString(R.string.please_wait), R.drawable.img_none, "暂无请柬模板");
            } else {
                finishLoadMore();
                // Paging stops once the shown count reaches the parsed total. Example: with total
                // "20", 20 items end paging but 18 do not. A total that does not parse counts as
                // 0, which any count reaches.
                if (getDisplayItemCount() >= NumberUtils.parseIntOrZero(bean.data.total)) {
                    finishRefreshNow();
                }
                notifyAdapterChanged();
            }
        }
    }

    @Override
    public RecyclerView.LayoutManager initImmersionBar() {
        // Two templates per row.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void initView() {
        super.initView();
        // Registers the broadcast receiver once the views exist; registerEventBus does nothing if
        // a receiver already exists.
        registerEventBus();
    }

    private void unregisterCardReceiver() {
        // The null check covers a fragment destroyed before initView ran, and the manager also
        // swallows IllegalArgumentException for a receiver that is not registered.
        if (cardReceiver != null) {
            CardBroadcastManager.getInstance().unregister(getActivity(), cardReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 with result 4102 closes the host activity, and this fragment with it.
        if (requestCode == 9 && resultCode == 4102) {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, cardType stays 0, which matches neither category.
        if (getArguments() != null) {
            cardType = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity, so it is unregistered on the activity too.
        unregisterCardReceiver();
    }

    /**
     * 接收广播
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            // Actions other than the two registered ones are ignored, and both registered actions
            // close the host activity.
            if (!TextUtils.isEmpty(intentAction)) {
                if (CardBroadcastActions.STOP_MUSIC.equals(intentAction)) {
                    //停止音乐 销毁上层页面
                    getActivity().finish();

                } else if (CardBroadcastActions.CREATE_CARD_SUCCESS.equals(intentAction)) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * 注册请柬的广播
     */

    private void registerEventBus() {
        // The guard stops a second call from registering a second receiver.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<String>();
            actions.clear();
            actions.add(CardBroadcastActions.STOP_MUSIC);
            actions.add(CardBroadcastActions.CREATE_CARD_SUCCESS);
            CardBroadcastManager.getInstance().registerAll(getActivity(), actions, cardReceiver);
        }
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        // Each dismissal of the progress dialog shows the loading state and requests the next
        // page.
        showLoadingState();
        loadCards(false);
    }

    @Override
    public void loadMoreData() {
        loadCards(false);
    }

    @Override
    public void onRequestSuccess(String tag, int status, String tag2, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, status, tag2, baseBean);
        if (REQUEST_CARD_DATA_TAG.equals(tag)) {
            if ("1".equals(baseBean.iRet)) {
                ChooseMuBanBean bean = (ChooseMuBanBean) baseBean;
                if (bean.data != null) {
                    // Refresh is detected from the "page" value echoed in the response's request
                    // parameters, not from a flag, so this key must be present.
                    String page = baseBean.requestParamsEntity.paramsMap.get("page");
                    if (page.equals("0")) {
                        //下拉刷新
                        pageIndex = 1;
                        clearItems();
                    } else {
                        // Each load-more response advances pageIndex by one, matching the
                        // pageIndex + 1 it asked for.
                        pageIndex++;

                    }
                    handleCardList((bean));
                }
            } else {
                // A failed iRet shows the server message and leaves both the list and pageIndex
                // unchanged.
                ToastUtil.show(getContext(), baseBean.info);
            }
        }
    }

}
