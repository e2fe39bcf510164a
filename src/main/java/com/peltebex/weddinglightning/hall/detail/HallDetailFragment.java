/*
 * Shows a banquet hall's detail as one scrolling list of three rows: a head, a menu panel and the
 * shop. The hall id given to newInstance is read back from the arguments and sent as an HTTP
 * request whenever dismissProgressDialog runs. The answer arrives in onRequestSuccess. On iRet "1"
 * it is kept in hallDetail and populateItems rebuilds the shared items list, and any other value
 * shows the failed state and a toast. onActivityResult separately toasts the hall name from a
 * price bean that comes back with request code 4117 and result 8256.
 */
package com.peltebex.weddinglightning.hall.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;

import library.util.ToastUtil;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.hall.adapter.HallTopAdapter;
import com.peltebex.weddinglightning.hall.adapter.ShopDetailViewBinder;
import com.peltebex.weddinglightning.hall.adapter.WeddingMenuPanelViewBinder;
import com.peltebex.weddinglightning.hall.bean.HallDetailBean;
import com.peltebex.weddinglightning.hall.bean.HallDetailPriceBean;
import com.peltebex.weddinglightning.hall.bean.HallTopBean;
import com.peltebex.weddinglightning.hall.bean.MenuSelectionState;
import com.peltebex.weddinglightning.hall.bean.MoreShopDataBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ToastUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：宴会厅详情（菜单、门店）
 */
public class HallDetailFragment extends BaseFragment {
    /**
     * Sent with the request and matched in onRequestSuccess to route the response back to this
     * screen's handling.
     */
    private static final String REQUEST_HALL_DETAIL_TAG = "REQUEST_HALL_DETAIL";

    private NestScrollRecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Handed to the adapter in initView and then refilled in place by populateItems, so the
     * adapter sees each rebuild without being given a new list.
     */
    private Items items = new Items();
    /**
     * Holds the last successful response and stays null until the first one arrives.
     */
    private HallDetailBean hallDetail;

    public static HallDetailFragment newInstance(String hallId) {
        HallDetailFragment fragment = new HallDetailFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in requestHallDetail.
        bundle.putString("hallId", hallId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hall_detail;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (NestScrollRecyclerView) getView().findViewById(R.id.recycler_hall_detail);
        adapter = new MultiTypeAdapter();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            adapter.register(HallTopBean.class, new HallTopAdapter(null));
            adapter.register(MenuSelectionState.class, new WeddingMenuPanelViewBinder());
            adapter.register(MoreShopDataBean.class, new ShopDetailViewBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        // Each call both shows the loading state and sends a fresh request, so every dismissal of
        // the progress dialog starts a new fetch.
        showLoadingState();
        requestHallDetail();
    }

    private void requestHallDetail() {
        // The hall id becomes the URL part named "id"; a missing argument gives null here.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", getArguments().getString("hallId")).build();
        // The result comes back to this fragment's onRequestSuccess or onRequestFailed, tagged
        // with REQUEST_HALL_DETAIL_TAG.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4002,
                3002,
                5002,
                REQUEST_HALL_DETAIL_TAG,
                entity,
                ApiConstants.HALL_URL,
                HallDetailBean.class,
                this
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result pair is handled, and its data is read without a null check, so
        // that pair must carry the "hallDetailPriceBean" extra.
        if (requestCode == 4117 && resultCode == 8256) {
            HallDetailPriceBean hallDetailPriceBean = (HallDetailPriceBean) data.getSerializableExtra("hallDetailPriceBean");
            ToastUtil.show(getActivity(), hallDetailPriceBean.data.hall.name);

        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, code, msg, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, msg, baseHaloBean);
        switch (tag) {
            case REQUEST_HALL_DETAIL_TAG:
                // The literal comes first, so a null iRet counts as failure rather than throwing.
                if ("1".equals(baseHaloBean.iRet)) {
                    // The cast holds because the request named HallDetailBean.class as its
                    // response type.
                    hallDetail = (HallDetailBean) baseHaloBean;
                    populateItems();
                } else {
                    showFailedState();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }

                break;
        }
    }

    /**
     * Builds the list in a fixed order: the hall's head first, then the menu panel, then the shop.
     * Nothing changes when the detail or its data is null.
     */
    private void populateItems() {
        if (hallDetail != null && hallDetail.data != null) {
            // Clearing first keeps a second successful response from stacking duplicate rows.
            items.clear();
            showContent();
            items.add(HallTopBean.of(hallDetail.data));
            MenuSelectionState menuSelectionState = new MenuSelectionState();
            // This is the same list object as hallDetail.data.menu_list, so the loop below also
            // changes the items held by hallDetail. The loop needs menu_list to be non-null.
            menuSelectionState.menuItems = hallDetail.data.menu_list;
            for (int i = 0; i < menuSelectionState.menuItems.size(); i++) {
                //添加最低桌数
                menuSelectionState.menuItems.get(i).min_order_table_num = hallDetail.data.min_order_table_num;
                //添加 酒店id
                menuSelectionState.menuItems.get(i).hall_id = hallDetail.data.id;
            }
            items.add(menuSelectionState);
            items.add(hallDetail.data.shop);
            // A full refresh is used because every row was replaced.
            adapter.notifyDataSetChanged();
        }
    }
}
