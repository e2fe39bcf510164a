/*
 * Loads a wedding budget plan and shows it as one list: a header, then a title and the items for
 * each section, then a footer. On leaving or sharing it uploads the possibly edited prices. The
 * screen is opened either with a price and a table count, or in compute mode, where empty strings
 * are sent in their place. requestNetData shows the loading view and posts the detail request.
 * onRequestSuccess stores the BudgetDetailBean and showDetail flattens it into adapter items. The
 * back key, the back button and the share button each set shareRequested and call uploadBudget.
 * The upload response then either opens the share dialog or closes the screen.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool;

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
import com.peltebex.weddinglightning.knowledge.weddingtool.adapter.BudgetBottomBinder;
import com.peltebex.weddinglightning.knowledge.weddingtool.adapter.BudgetItemBinder;
import com.peltebex.weddinglightning.knowledge.weddingtool.adapter.BudgetTitleBinder;
import com.peltebex.weddinglightning.knowledge.weddingtool.adapter.BudgetTopBinder;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.BudgetBottomBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.BudgetDetailBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.BudgetDetailTitleBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.BudgetItemBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.BudgetModifyBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.PercentBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.PriceBean;

import java.util.ArrayList;

import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 预算方案的界面
 */
public class WeddingBudgetDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * When true, no price or table count is read from the Intent, and the detail request sends
     * empty strings for both.
     */
    public static final String IS_COMPUTE_KEY = "BUDGET_IS_COMPUTE";
    private static final String UPLOAD_REQUEST_TAG = "UPLOAD_BUDGET_DATA";
    private static final String PRICE_KEY = "BUDGET_PRICE";
    private static final String TABLE_NUM_KEY = "BUDGET_TABLE_NUM";
    private static final String DETAIL_REQUEST_TAG = "REQUEST_BUDGET_DETAIL";
    private String price;
    private String tableNum;
    private boolean isCompute;
    private BudgetModifyBean modifyResult;
    /**
     * Set just before each upload and read when the upload response arrives. It tells a share
     * request apart from a plain exit.
     */
    private boolean shareRequested = false;

    public static void start(Activity activity, String price, String tableNum, boolean compute) {
        Intent intent = new Intent(activity, WeddingBudgetDetailActivity.class);
        intent.putExtra(PRICE_KEY, price);
        intent.putExtra(TABLE_NUM_KEY, tableNum);
        intent.putExtra(IS_COMPUTE_KEY, compute);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    /**
     * No price or table extras are added here. Passing false therefore makes initView finish the
     * screen, because it then requires both extras.
     */
    public static void startWithCompute(Activity activity, boolean compute) {
        Intent intent = new Intent(activity, WeddingBudgetDetailActivity.class);
        intent.putExtra(IS_COMPUTE_KEY, compute);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    private ImageView backButton;
    private ImageView shareButton;
    private BudgetDetailBean detail;

    private void setupStickyHeaders() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // In normal mode the values from the Intent are sent; in compute mode both parameters are
        // sent as empty strings.
        if (!isCompute) {
            entity.add("price", price);
            entity.add("table_num", tableNum);
        } else {
            entity.add("price", "");
            entity.add("table_num", "");
        }
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2002, 4001, 3002, 5002, DETAIL_REQUEST_TAG, entity, ApiConstants.BUDGET_URL, BudgetDetailBean.class,
                this);
    }

    private void showDetail() {
        // Returning here leaves the loading view visible when the response has no section list.
        if (detail == null || detail.data == null || detail.data.sum_list == null) {
            return;
        }

        showContentView();

        // The plan header goes in first, at adapter position 0, which is the position that the
        // item binder's price-change callback refreshes.
        addItem(detail.data);

        // Two sections with 3 and 2 items give: 0 header, 1 title, 2 to 4 items, 5 title, 6 and 7
        // items, and 8 footer, for 9 rows in all.
        for (int i = 0; i < detail.data.sum_list.size(); i++) {
            addItem(new BudgetDetailTitleBean(detail.data.sum_list.get(i).title));
            addItems(detail.data.sum_list.get(i).list);
        }

        addItem(new BudgetBottomBean());
        notifyAdapterChanged();
    }

    /**
     * Recomputes everything from the items' current prices, so it picks up edits made in the list.
     * It returns without sending when no detail is loaded, and the response is handled under
     * UPLOAD_REQUEST_TAG.
     */
    private void uploadBudget() {
        if (detail == null || detail.data == null || detail.data.sum_list == null) {
            return;
        }
        //得到预算的总价格
        int priceTotal = 0;
        // One id and price pair per item, in section and display order.
        ArrayList<PriceBean> priceBeen = new ArrayList<>();
        for (int i = 0; i < detail.data.sum_list.size(); i++) {
            BudgetDetailBean.BudgetData sum = detail.data.sum_list.get(i);
            for (int i1 = 0; i1 < sum.list.size(); i1++) {
                priceTotal += sum.list.get(i1).price;
                priceBeen.add(new PriceBean(sum.list.get(i1).id, sum.list.get(i1).price));
            }
        }
        //得到各个子模块的百分比
        ArrayList<PercentBean> percentBeens = new ArrayList<>();
        for (int i = 0; i < detail.data.sum_list.size(); i++) {
            BudgetDetailBean.BudgetData sum = detail.data.sum_list.get(i);
            // part is a float, so part / priceTotal is a fractional share rather than integer
            // division. Sections of 3000 and 1000 give a total of 4000 and shares of 0.75 and
            // 0.25. A zero total gives a share of 0 instead of dividing by zero.
            float part = 0;
            for (int i1 = 0; i1 < sum.list.size(); i1++) {
                part += sum.list.get(i1).price;
            }
            percentBeens.add(new PercentBean(sum.title, priceTotal == 0 ? 0 : part / priceTotal, part));
        }

        // Both arrays are sent as JSON strings inside ordinary form parameters.
        Gson gson = new Gson();
        String price = gson.toJson(priceBeen);
        String percent = gson.toJson(percentBeens);

        // The plan id goes into the URL, and the total and both arrays go in as fields.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", detail.data.id)
                .add("price", String.valueOf(priceTotal))
                .add("price_arr", price)
                .add("percent_arr", percent)
                .build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2004, 4001, 3002, 5002, UPLOAD_REQUEST_TAG, entity, ApiConstants.BUDGET_ALT_URL, BudgetModifyBean.class,
                this);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initAdapter(final MultiTypeAdapter adapter) {
        BudgetTopBinder mBudget = new BudgetTopBinder();
        // Restarting opens the budget input screen and closes this one.
        mBudget.setListener(new BudgetTopBinder.RestartListener() {
            @Override
            public void onRestart() {
                MarryBudgetActivity.start(getContext());
                finish();
            }
        });

        // The header type registered here must be the type of detail.data, because showDetail adds
        // that object directly.
        adapter.register(BudgetDetailBean.BudgetDataBean.class, mBudget);
        adapter.register(BudgetDetailTitleBean.class, new BudgetTitleBinder());
        BudgetItemBinder mItem = new BudgetItemBinder();
        mItem.setListener(new BudgetItemBinder.BudgetChangeListener() {
            @Override
            public void onPriceChanged() {
                // RecyclerView throws if it is notified while computing layout. The header total
                // is therefore refreshed only when the list is idle; an edit made during a scroll
                // or layout pass does not update it right away.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                    adapter.notifyItemChanged(0);
                }
            }
        });
        adapter.register(BudgetItemBean.class, mItem);
        adapter.register(BudgetBottomBean.class, new BudgetBottomBinder());
    }

    @Override
    public void initData() {
        super.initData();

        // The plan loads in one response, so refresh and load-more are both turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);

        // In normal mode both extras must be non-empty, otherwise the screen closes.
        isCompute = getIntent().getBooleanExtra(IS_COMPUTE_KEY, false);
        if (!isCompute) {
            price = getIntent().getStringExtra(PRICE_KEY);
            tableNum = getIntent().getStringExtra(TABLE_NUM_KEY);
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(tableNum)) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A hardware back press starts a plain upload, and the default key handling still runs
            // afterwards.
            shareRequested = false;
            uploadBudget();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, message, bean);
        // Shows the server's info text from the failed response.
        ToastUtil.showToast(getContext(), bean.info);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, message, bean);
        // Responses are routed by tag: the detail load fills the list, and the upload decides
        // between sharing and closing.
        if (DETAIL_REQUEST_TAG.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                detail = (BudgetDetailBean) bean;
                showDetail();
            } else {
                ToastUtil.showToast(getContext(), bean.info);
            }
        } else if (UPLOAD_REQUEST_TAG.equals(tag)) {
            //上传预算
            if ("1".equals(bean.iRet)) {
                modifyResult = (BudgetModifyBean) bean;
                // The share dialog is built from the share data in the upload response, so it
                // reflects the budget just saved.
                if (shareRequested) {
                    showShareDialog(modifyResult.data.share);
                } else {
                    finish();
                }
            } else {
                // A failed upload still closes the screen, then shows the server message.
                finish();
                ToastUtil.showToast(getContext(), bean.info);
            }
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing loaded there is nothing to upload, so the screen closes directly.
                if (detail == null || detail.data == null || detail.data.sum_list == null) {
                    finish();
                    return;
                }
                shareRequested = false;
                uploadBudget();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing saves first; the dialog opens only once the upload succeeds.
                shareRequested = true;
                uploadBudget();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until showDetail calls showContentView after a usable response.
        showLoadingView();
        setupStickyHeaders();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_budget_detail);
    }

}
