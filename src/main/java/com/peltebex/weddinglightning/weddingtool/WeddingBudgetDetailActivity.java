/*
 * Shows an editable wedding budget. The budget detail is fetched for the price and table count
 * from the intent or, in compute mode, with both sent empty, and is laid out as a summary row,
 * then a title row and item rows for each group, then a footer. Editing an item refreshes the
 * summary row. Leaving by the back button or back key, or pressing share, first uploads every
 * item's price and each group's share to BUDGET_MODIFY; shareRequested then decides whether the
 * reply opens the share dialog or closes the page. Both requests go through the same callbacks and
 * are told apart by their tags.
 */
package com.peltebex.weddinglightning.weddingtool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.weddingtool.binder.BudgetBottomDelegate;
import com.peltebex.weddinglightning.weddingtool.binder.BudgetDataDelegate;
import com.peltebex.weddinglightning.weddingtool.binder.BudgetItemDelegate;
import com.peltebex.weddinglightning.weddingtool.binder.BudgetTitleDelegate;
import com.peltebex.weddinglightning.weddingtool.bean.BudgetBottomBean;
import com.peltebex.weddinglightning.weddingtool.bean.BudgetDetailBean;
import com.peltebex.weddinglightning.weddingtool.bean.BudgetDetailTitleBean;
import com.peltebex.weddinglightning.weddingtool.bean.BudgetItemBean;
import com.peltebex.weddinglightning.weddingtool.bean.BudgetModifyBean;
import com.peltebex.weddinglightning.weddingtool.bean.PercentBean;
import com.peltebex.weddinglightning.weddingtool.bean.PriceBean;

import java.util.ArrayList;

import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 预算结果页面(编辑)
 */

public class WeddingBudgetDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * Missing from the intent, this reads as false, which then requires a price and table count.
     */
    public static final String EXTRA_IS_COMPUTE = "BUDGET_IS_COMPUTE";
    private static final String EXTRA_PRICE = "BUDGET_PRICE";
    private static final String EXTRA_TABLE_NUM = "BUDGET_TABLE_NUM";

    private static final String requestDetailTag = "REQUEST_BUDGET_DETAIL";
    private static final String uploadDataTag = "UPLOAD_BUDGET_DATA";

    private ImageView backButton;
    private ImageView shareButton;

    private String price;
    private String tableNum;
    private boolean isCompute;

    /**
     * Set before each upload; onRequestSuccess reads it to either open sharing or close the page.
     */
    private boolean shareRequested=false;
    private BudgetDetailBean detailBean;
    private BudgetModifyBean modifyBean;

    /**
     * In normal mode price and tableNum must be non-empty, or initView closes the page.
     */
    public static void start(Activity activity, String price, String tableNum, boolean isCompute) {
        Intent intent = new Intent(activity, WeddingBudgetDetailActivity.class);
        intent.putExtra(EXTRA_PRICE, price);
        intent.putExtra(EXTRA_TABLE_NUM, tableNum);
        intent.putExtra(EXTRA_IS_COMPUTE,isCompute);
        ActivityLauncher.startActivity(activity, intent, true);
    }
    /**
     * Sends no price or table count, so it only keeps the page open when isCompute is true.
     */
    public static void startCompute(Activity activity,boolean isCompute){
        Intent intent=new Intent(activity,WeddingBudgetDetailActivity.class);
        intent.putExtra(EXTRA_IS_COMPUTE,isCompute);
        ActivityLauncher.startActivity(activity,intent,true);
    }


    @Override
    public void registerItemTypes(final MultiTypeAdapter adapter) {
        BudgetDataDelegate dataDelegate = new BudgetDataDelegate();
        dataDelegate.setOnActionListener(new BudgetDataDelegate.OnActionListener() {
            @Override
            public void onModify() {
                // Editing goes back to MarryBudgetActivity and closes this page.
                MarryBudgetActivity.launch(getContext());
                finish();
            }
        });
        adapter.register(BudgetDetailBean.BudgetDataBean.class, dataDelegate);
        adapter.register(BudgetDetailTitleBean.class, new BudgetTitleDelegate());
        BudgetItemDelegate itemDelegate = new BudgetItemDelegate();
        itemDelegate.setOnChangeListener(new BudgetItemDelegate.OnChangeListener() {
            @Override
            public void onChanged() {
                // 列表空闲时才刷新顶部汇总
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                        !recyclerView.isComputingLayout()) {
                    // Row 0 is the summary, because showDetail adds detailBean.data first.
                    // RecyclerView throws if an adapter change is reported during a layout pass,
                    // which the check above guards against.
                    adapter.notifyItemChanged(0);
                }
            }
        });
        adapter.register(BudgetItemBean.class, itemDelegate);
        adapter.register(BudgetBottomBean.class, new BudgetBottomDelegate());
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestBudgetDetail();
    }

    private void requestBudgetDetail() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .build();
        // Compute mode still sends both keys, but with empty values.
        if(!isCompute){
            params.add("price", price);
            params.add("table_num", tableNum);
        }else{
            params.add("price","");
            params.add("table_num","");
        }

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4001, 3002, 5002, requestDetailTag, params,
                ApiConstants.BUDGET_DETAIL, BudgetDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestCode, int id, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestCode, id, url, baseHaloBean);
        // The detail reply fills the list. The upload reply shares or finishes, and a rejected
        // upload still closes the page before the toast shows the server message.
        if (requestDetailTag.equals(requestCode)) {
            if ("1".equals(baseHaloBean.iRet)) {
                detailBean = (BudgetDetailBean) baseHaloBean;
                showDetail();
            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
            }
        }else if(uploadDataTag.equals(requestCode)){
            if ("1".equals(baseHaloBean.iRet)) {
                modifyBean = (BudgetModifyBean) baseHaloBean;
                if(shareRequested){
                    showShareDialog(modifyBean.data.share);
                }else{
                    finish();
                }
            } else {
                finish();
                ToastUtil.show(getContext(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestCode, int id, String url, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestCode, id, url, baseHaloBean);
        ToastUtil.show(getContext(),baseHaloBean.info);
    }

    /**
     * Rows are the summary, then a title and its items for each group, then one footer. For
     * example, groups of 3 and 2 items give 1+4+3+1 = 9 rows.
     */
    private void showDetail() {
        if (detailBean != null && detailBean.data != null&&detailBean.data.sum_list!=null) {
            showContentView();
            addItem(detailBean.data);
            for (int i = 0; i < detailBean.data.sum_list.size(); i++) {
                addItem(new BudgetDetailTitleBean(detailBean.data.sum_list.get(i).title));
                addItems(detailBean.data.sum_list.get(i).list);
            }
            addItem(new BudgetBottomBean());
            notifyDataChanged();
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no loaded budget there is nothing to upload, so back closes right away.
                if (detailBean == null || detailBean.data == null || detailBean.data.sum_list == null) {
                    finish();
                    return;
                }
                shareRequested=false;
                uploadBudget();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing always uploads first, so the shared budget includes the current edits.
                shareRequested=true;
                uploadBudget();
            }
        });
    }

    /**
     * The total is the int sum of all item prices, and each group's share is its sum divided by
     * that total. For example, groups of 3000 and 7000 give a price of 10000 and shares of 0.3 and
     * 0.7. When every price is 0, each share is sent as 0.
     */
    private void uploadBudget() {
        if (detailBean != null && detailBean.data != null&&detailBean.data.sum_list!=null) {
            ArrayList<PriceBean> beanArrayList = new ArrayList<>();
            ArrayList<PercentBean> percentBeans = new ArrayList<>();
            int price = 0;
            // The first pass collects every id and price pair and the grand total, which the
            // second pass needs before it can divide.
            for (int i = 0; i < detailBean.data.sum_list.size(); i++) {
                BudgetDetailBean.BudgetData budgetData = detailBean.data.sum_list.get(i);
                for (int j = 0; j < budgetData.list.size(); j++) {
                    price += budgetData.list.get(j).price;
                    beanArrayList.add(new PriceBean(budgetData.list.get(j).id, budgetData.list.get(j).price));
                }
            }
            for (int i = 0; i < detailBean.data.sum_list.size(); i++) {
                BudgetDetailBean.BudgetData budgetData = detailBean.data.sum_list.get(i);
                // The group sum is a float so that percent / price is floating-point division
                // rather than int division.
                float percent = 0;
                for (int j = 0; j < budgetData.list.size(); j++) {
                    percent += budgetData.list.get(j).price;
                }
                percentBeans.add(new PercentBean(budgetData.title, price == 0 ? 0 : percent / price, percent));
            }
            Gson gson = new Gson();
            String priceJson = gson.toJson(beanArrayList);
            String percentJson = gson.toJson(percentBeans);
            HLRequestParamsEntity params = new HLRequestParamsEntity()
                    .addUrlPart("id", detailBean.data.id)
                    .add("price", String.valueOf(price))
                    .add("price_arr", priceJson)
                    .add("percent_arr", percentJson)
                    .build();
            HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2004, 4001, 3002, 5002, uploadDataTag, params,
                    ApiConstants.BUDGET_MODIFY, BudgetModifyBean.class, this);
        }
    }
    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        // Defaults to false, so an intent without this extra must carry both price and table
        // count.
        isCompute=getIntent().getBooleanExtra(EXTRA_IS_COMPUTE,false);
        if(!isCompute){
            price = getIntent().getStringExtra(EXTRA_PRICE);
            tableNum = getIntent().getStringExtra(EXTRA_TABLE_NUM);
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(tableNum)) {
                finish();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.H(false);
        refreshLayout.I(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_budget_detail);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uploads with sharing off, then still passes the key on to the default
        // handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            shareRequested=false;
            uploadBudget();
        }
        return super.onKeyDown(keyCode, event);
    }
}
