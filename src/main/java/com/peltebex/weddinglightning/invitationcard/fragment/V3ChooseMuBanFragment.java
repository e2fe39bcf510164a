/*
 * Shows a two-column grid of invitation card templates, loaded page by page from the server, with
 * one category per instance chosen by the type argument. The base fragment's refresh and load-more
 * hooks both lead to requestCardList, which tags the request. onRequestSuccess picks out that tag
 * and reads back the page it asked for: page "0" resets the list and currentPage, and any other
 * page appends items and advances currentPage. showCards then switches load-more on or off against
 * the server total. A broadcast receiver and one activity result close the host activity.
 */
package com.peltebex.weddinglightning.invitationcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseFragment;
import com.peltebex.weddinglightning.invitationcard.bean.CardBean;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseMuBanBean;
import com.peltebex.weddinglightning.invitationcard.binder.CardViewBinder;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ToastUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class V3ChooseMuBanFragment extends HaloBaseFragment {

    private static final int CATE_ONE = 1;
    private static final int CATE_TWO = 2;
    private static final String KEY_TYPE = "type";
    /**
     * Request tag matched in onRequestSuccess, so only responses to the card list request are
     * handled there.
     */
    private static final String REQUEST_CARD_DATA = "request_wedding_card_data";
    private int type;

    private CardBean cardBean;
    private String cardTitle;
    private CardBroadcastReceiver cardReceiver;

    /**
     * Stores type in the arguments bundle and onAttach reads it back; with no arguments type keeps
     * its default of 0.
     */
    public static V3ChooseMuBanFragment newInstance(int type) {
        V3ChooseMuBanFragment fragment = new V3ChooseMuBanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            type = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_muban;
    }

    @Override
    public void registerItem(MultiTypeAdapter adapter) {
        adapter.register(CardBean.class, new CardViewBinder(getActivity()));
    }

    @Override
    public void refreshData() {
        refreshList(true);
    }

    @Override
    public void loadMoreData() {
        refreshList(false);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void initData() {
        super.initData();
        registerCardReceiver();
    }

    /**
     * The first load goes through refreshList(false), so it asks for currentPage + 1 rather than
     * page "0", and its response takes the appending branch, not the clearing one.
     */
    @Override
    public void loadData() {
        super.loadData();
        showLoadingView();
        refreshList(false);
    }

    private void refreshList(boolean isRefresh) {
        requestCardList(isRefresh);
    }

    /**
     * 请求卡片列表
     */
    private void requestCardList(boolean isRefresh) {
        // Refresh always asks for page "0", and load-more asks for the page after currentPage,
        // e.g. currentPage 2 sends "3".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : currentPage + 1 + "")
                .add("per_page", pageSize + "");

        // Any type other than CATE_ONE or CATE_TWO sends the request with no cate parameter.
        switch (type) {
            case CATE_ONE:
                entity.add("cate", "1").build();
                break;
            case CATE_TWO:
                entity.add("cate", "2").build();
                break;
        }

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4001, isRefresh ? 3001 : 3002, 5004, REQUEST_CARD_DATA,
                entity, ApiConstants.WEDDING_CARD_LIST, ChooseMuBanBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int type, String url, BaseHaloBean result) {
        super.onRequestSuccess(tag, type, url, result);
        if (REQUEST_CARD_DATA.equals(tag)) {
            if ("1".equals(result.iRet)) {
                ChooseMuBanBean bean = (ChooseMuBanBean) result;
                if (bean.data != null) {
                    // The page is read from the request entity attached to the result, so a
                    // refresh response clears the old items and sets currentPage to 1, while a
                    // load-more response increments it.
                    if (result.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        currentPage = 1;
                        clearItems();
                    } else {
                        currentPage++;
                    }

                    showCards(bean);
                }
            } else {
                // Any iRet other than "1" only shows the server's info text and leaves the list as
                // it was.
                ToastUtil.show(getContext(), result.info);
            }
        }
    }

    /**
     * 展示卡片
     *
     * @param bean
     */
    private void showCards(final ChooseMuBanBean bean) {
        if (bean != null) {
            showContentView();
            addItems(bean.data.list);
            // A total of "0" shows the empty-state layout instead of enabling load-more.
            if ("0".equals(bean.data.total)) {
                loadingLayout.showNoData(PelteBexApplication.getInstance().getString(R.string.please_wait), R.drawable.img_none, "暂无请柬模板");
            } else {
                // Load-more is turned on again for each non-empty response, then off once the
                // items held reach the total, e.g. a total of "25" with 25 items turns it off and
                // 20 items leave it on.
                enableLoadMore();
                if (getDataCount() >= library.common.numeric.NumberUtils.parseIntOrZero(bean.data.total)) {
                    disableLoadMore();
                }
                notifyAdapter();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9 with result 4102 closes the host activity.
        if (requestCode == 9 && resultCode == 4102) {
            getActivity().finish();
        }
    }

    private void registerCardReceiver() {
        // The null check keeps repeated initData calls from registering a second receiver.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<String>();
            actions.clear();
            actions.add("stop_music");
            actions.add("create_card_success");
            BroadcastManager.getInstance().registerReceiver(getActivity(), actions, cardReceiver);
        }
    }

    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(getActivity(), cardReceiver);
        }
    }

    /**
     * 收到停止音乐或创建请柬成功的广播时关闭页面
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An action of "stop_music" or "create_card_success" finishes the host activity; any
            // other or empty action is ignored.
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    getActivity().finish();
                } else if ("create_card_success".equals(action)) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerCardReceiver in initData so the receiver is removed when the fragment
        // is destroyed.
        unregisterCardReceiver();
    }
}
