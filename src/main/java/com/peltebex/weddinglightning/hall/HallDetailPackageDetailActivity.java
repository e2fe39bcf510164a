/*
 * Shows the price breakdown of a hall package handed over in the launching Intent, and lets the
 * user add the selection to a wish list or book a visit. start() packs the price data, the
 * selection data and several ids into extras. setView reads the selection. initView builds the
 * multi-type list. requestNetData reads the remaining extras and calls fillContent, which needs
 * the adapter and items from initView. The wish request is sent under requestTag, and both request
 * callbacks switch on that tag to close the loading dialog and report the outcome.
 */
package com.peltebex.weddinglightning.hall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.eventbus.WishAddedEvent;
import com.peltebex.weddinglightning.hall.adapter.FooterViewBinder;
import com.peltebex.weddinglightning.hall.adapter.HallViewBinder;
import com.peltebex.weddinglightning.hall.adapter.MiddleViewBinder;
import com.peltebex.weddinglightning.hall.adapter.PriceTotalViewBinder;
import com.peltebex.weddinglightning.hall.bean.HallDetailPriceData;
import com.peltebex.weddinglightning.hall.bean.HallDetailSelectedData;
import com.peltebex.weddinglightning.hall.bean.PriceFooter;
import com.peltebex.weddinglightning.hall.bean.PriceHallData;
import com.peltebex.weddinglightning.hall.bean.PriceMiddle;
import com.peltebex.weddinglightning.hall.bean.PriceTotalItem;
import com.peltebex.weddinglightning.view.AppointController;

import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 宴会厅套餐明细页面
 */

public class HallDetailPackageDetailActivity extends HaloBaseHttpAppActivity {

    /**
     * View references looked up in initView; registerListener dereferences closeButton and
     * gotoStoreButton, so those views must exist in the layout.
     */
    private ImageView closeButton;
    private HLTextView joinWishButton;
    private HLTextView gotoStoreButton;
    private NestScrollRecyclerView recyclerView;

    /**
     * Backing list of the adapter; fillContent rebuilds it, then notifies the adapter once.
     */
    private MultiTypeAdapter adapter;
    private Items items;
    /**
     * Key that pairs the wish request with its callbacks; because it is a compile-time constant,
     * the switch statements can use it as a case label.
     */
    private static final String requestTag = "REQUEST_WISH";


    /**
     * Deserialized from the "hallDetailPriceData" extra; the list is filled only when this and its
     * hall part are non-null.
     */
    private HallDetailPriceData priceData;
    private HallDetailSelectedData selectedData;
    /**
     * Sent as hall_id in the wish request and passed to the booking dialog.
     */
    private String hallId;
    private String goodsId;
    private String menuId;
    private String menuCate;
    private String tableNum;

    /**
     * 提交心愿单
     */
    private void requestWish() {
        // Hidden again when the success or failure callback for requestTag arrives.
        showTranLoadingDialog();

        // Only hall_id comes from an activity field; goods, menu, category, table count and goods
        // type are all taken from selectedData, so setView must have read it before the button is
        // tapped.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("hall_id", hallId)
                .add("goods_id", selectedData.goodsSelectedId)
                .add("menu_id", selectedData.menuSelectedId)
                .add("menu_cate", selectedData.menuSelectedCate)
                .add("table_num", selectedData.orderDesk)
                .add("goods_type", selectedData.goodsSelectedType)
                .build();
        // The response comes back through onRequestSuccess or onRequestFailed on this activity,
        // identified by requestTag.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2002, 4002, 3002, 5002,
                requestTag, // 请求的唯一标识
                entity,
                ApiConstants.WISH_URL,
                BaseHaloBean.class,
                this);
    }


    /** -----------------
     * 暴露出去的启动方法
     --------------------**/
    public static void start(Activity activity, HallDetailPriceData priceData, String hallId, String goodsId, String menuId, String menuCate, String tableNum, HallDetailSelectedData selectedData) {
        // The extra keys here must match the ones read in setView and requestNetData; price and
        // selection data travel as Serializable objects.
        Intent intent = new Intent(activity, HallDetailPackageDetailActivity.class);
        intent.putExtra("hallDetailPriceData", priceData);
        intent.putExtra("hallDetailSelectedData", selectedData);
        intent.putExtra("hallId", hallId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("menuId", menuId);
        intent.putExtra("menuCate", menuCate);
        intent.putExtra("tableNum", tableNum);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen underneath, while this one slides down out of view;
        // this also runs when the close button is tapped.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /**
     * 填充内容
     */
    private void fillContent() {
        // When the hall part is missing, nothing is shown and the wish button gets no click
        // handler.
        if (priceData.hall != null) {
            // Cleared first so that a second call does not append duplicate rows.
            items.clear();
            showContentView();
            items.add(priceData.hall);
            items.add(priceData.middle);
            // The footer row appears only when it carries a non-empty first_tips, so the list
            // reads hall, middle, footer, total, or hall, middle, total.
            if (priceData.footer != null && !TextUtils.isEmpty(priceData.footer.first_tips)) {
                items.add(priceData.footer);
            }
            // The total row is always added last and wraps total_price in its own item type.
            items.add(new PriceTotalItem(priceData.total_price));
            adapter.notifyDataSetChanged();

            // The wish button becomes active only here, after content has been filled.
            joinWishButton.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    requestWish();
                }
            });


        }
    }

    @Override
    public void initView() {
        super.initView();


        closeButton = (ImageView) findViewById(R.id.iv_close);
        joinWishButton = (HLTextView) findViewById(R.id.tv_join_wanted);
        gotoStoreButton = (HLTextView) findViewById(R.id.tv_goto_store);

        recyclerView = (NestScrollRecyclerView) findViewById(R.id.recycler_package_detail);

        // Each bean class is mapped to its binder, so every object added in fillContent needs a
        // matching registration.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new HLLinearLayoutManager(HallDetailPackageDetailActivity.this, LinearLayoutManager.VERTICAL, false));
            adapter = new MultiTypeAdapter();
            items = new Items();
            adapter.register(PriceHallData.class, new HallViewBinder());
            adapter.register(PriceMiddle.class, new MiddleViewBinder());
            adapter.register(PriceFooter.class, new FooterViewBinder());
            adapter.register(PriceTotalItem.class, new PriceTotalViewBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onRequestFailed(final String requestTag, final int statusCode, String method, final BaseHaloBean result) {
        // Only the wish request is handled here, without calling super; any other tag goes to the
        // base class.
        switch (requestTag) {
            case HallDetailPackageDetailActivity.requestTag:
                hideTranLoadingDialog();
                showErrorTip(statusCode, method);
                break;
            default:
                super.onRequestFailed(requestTag, statusCode, method, result);
                break;
        }

    }

    @Override
    public void onRequestSuccess(final String requestTag, final int statusCode, String method, final BaseHaloBean result) {
        // The base handler runs for every tag before the wish-specific handling.
        super.onRequestSuccess(requestTag, statusCode, method, result);
        switch (requestTag) {
            case HallDetailPackageDetailActivity.requestTag:
                hideTranLoadingDialog();
                // An iRet of "1" counts as success. Any other value shows the server's info text
                // as a toast on the application context.
                if ("1".equals(result.iRet)) {
                    ToastUtil.showToast(HallDetailPackageDetailActivity.this, "成功加入心愿单");
                    // Lets other components learn that the wish list changed.
                    EventBus.getDefault().post(new WishAddedEvent());
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        closeButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });

        gotoStoreButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Users who are not logged in get the quick-login prompt instead of the booking
                // dialog.
                if (!BaseLoginBean.isLogin()) {
                    LoginGuard.getInstance().showQuickLogin(HallDetailPackageDetailActivity.this);
                } else {
                    // The booking dialog is attached to the decor view with the tag "TAG_COMMON".
                    AppointController appointController = new AppointController(getContext(), mDecorView,
                            "TAG_COMMON");
                    appointController.setListener(new AppointController.AppointListener() {
                        @Override
                        public void onDismiss2() {
                            // Keeps the soft keyboard hidden once the dialog is dismissed.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }

                        @Override
                        public void onConfirm() {
                            
                        }
                    }).show(UserInfoCache.getUserInfo(getContext()).phone,
                            "reserve_hotel_hall", hallId, AddressPrefs.getAddressValue("shop_id"),
                            "");
                }
            }
        });
    }


    @Override
    public void requestNetData() {
        super.requestNetData();
        // The remaining launch extras are read here; a missing price extra leaves the screen
        // unfilled.
        priceData = (HallDetailPriceData) getIntent().getSerializableExtra("hallDetailPriceData");
        hallId = getIntent().getStringExtra("hallId");
        goodsId = getIntent().getStringExtra("goodsId");
        menuId = getIntent().getStringExtra("menuId");
        menuCate = getIntent().getStringExtra("menuCate");
        tableNum = getIntent().getStringExtra("tableNum");
        if (priceData != null) {
            fillContent();
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_detail_package_detail);
        // Read right after the layout is set, so requestWish can rely on selectedData.
        selectedData = (HallDetailSelectedData) getIntent().getSerializableExtra("hallDetailSelectedData");
    }
}
