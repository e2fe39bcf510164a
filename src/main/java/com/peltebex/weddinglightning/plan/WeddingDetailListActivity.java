/*
 * Shows the component categories of one spec of a wedding plan, named by the wedding_id and type
 * extras that start() puts on the intent. initView wires a MultiTypeAdapter to the items list, and
 * requestNetData asks the goods API for the detail list. onRequestSuccess then refills the items
 * from the answer. The adapter and the selection listener both use the same items list, so they
 * always see the current rows.
 */
package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.plan.bean.PlanSpecComponentItem;
import com.peltebex.weddinglightning.plan.bean.PlanSpecComponentViewBinder;
import com.peltebex.weddinglightning.plan.bean.WeddingDetailListBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ToastUtil;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The component categories of one spec of a plan, loaded from /goods/{id}/detail?type=.
 * Tapping a category marks it as the selected one.
 */
public class WeddingDetailListActivity extends HaloBaseHttpAppActivity {
    private static final String REQUEST_DETAIL_LIST = "REQUEST_WEDDING_DETAIL_LIST";

    public static void start(Context context, String weddingId, String type) {
        Intent intent = new Intent(context, WeddingDetailListActivity.class);
        intent.putExtra("wedding_id", weddingId);
        intent.putExtra("type", type);
        ActivityLauncher.startActivity(context, intent, false);
    }

    /**
     * Handed to the adapter in initView and only ever refilled in place, so the adapter keeps
     * showing this same list.
     */
    private final Items items = new Items();
    private MultiTypeAdapter adapter;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wedding_detail_list);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("套餐详情");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_wedding_detail);
        recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        adapter.register(PlanSpecComponentItem.class, new PlanSpecComponentViewBinder(new PlanSpecComponentViewBinder.OnComponentSelectedListener() {
            @Override
            public void onSelected(Integer position) {
                // Only the tapped item ends up selected and every other one is cleared. For
                // example, tapping position 2 of four items gives false, false, true, false. Each
                // item is cast, so the list may hold only PlanSpecComponentItem.
                for (int i = 0; i < items.size(); i++) {
                    ((PlanSpecComponentItem) items.get(i)).selected = i == position;
                }
                adapter.notifyDataSetChanged();
            }
        }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The extras are read again on each request, so a retry or reload uses the values the
        // screen was started with.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", getIntent().getStringExtra("wedding_id"))
                .addUrlPart("detail")
                .add("type", getIntent().getStringExtra("type"))
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, 3002, 5002,
                REQUEST_DETAIL_LIST, params, ApiConstants.GOODS_URL, WeddingDetailListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String msg, BaseHaloBean result) {
        super.onRequestSuccess(tag, requestCode, msg, result);
        if (REQUEST_DETAIL_LIST.equals(tag)) {
            WeddingDetailListBean bean = (WeddingDetailListBean) result;
            // Rows are replaced only when iRet is "1" and both the data and its list are present.
            // An empty list still clears the old rows.
            if ("1".equals(result.iRet) && bean.data != null && bean.data.list != null) {
                showContentView();
                items.clear();
                items.addAll(bean.data.list);
                adapter.notifyDataSetChanged();
            } else {
                // On any other answer the old rows stay, the content view is not switched to, and
                // only the server's message is shown.
                ToastUtil.showToast(getContext(), result.info);
            }
        }
    }
}
