/*
 * Shows a wedding hall detail page as one vertical list, where the user picks a menu with a table
 * count and a decoration plan, prices the combination, favorites the hall or adds the combination
 * to a wish list. Startup reads the hall id, hotel id, an optional earlier selection and a price
 * from the intent. requestNetData fetches the hall, its success handler fetches the goods list,
 * and that success handler builds the list in populateItems. One shared HallDetailSelectedData
 * record collects every choice from the list callbacks and from onActivityResult, and each change
 * reprices through refreshPrice. All requests answer through onRequestSuccess or onRequestFailed,
 * switched on their tag.
 */
package com.peltebex.weddinglightning.hall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import library.util.ToastUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseShareActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.eventbus.OnUnityEvent;
import com.peltebex.weddinglightning.eventbus.PlaceholderEvent;
import com.peltebex.weddinglightning.hall.adapter.GoodsPanelAdapter;
import com.peltebex.weddinglightning.hall.adapter.HallTopAdapter;
import com.peltebex.weddinglightning.hall.adapter.ShopDetailViewBinder;
import com.peltebex.weddinglightning.hall.adapter.WeddingMenuPanelViewBinder;
import com.peltebex.weddinglightning.hall.bean.HallDetailBean;
import com.peltebex.weddinglightning.hall.bean.HallDetailData;
import com.peltebex.weddinglightning.hall.bean.HallDetailGoodsListBean;
import com.peltebex.weddinglightning.hall.bean.HallDetailPriceBean;
import com.peltebex.weddinglightning.hall.bean.HallDetailSelectedData;
import com.peltebex.weddinglightning.hall.bean.HallSelectionCache;
import com.peltebex.weddinglightning.hall.bean.HallTopBean;
import com.peltebex.weddinglightning.hall.bean.MenuSelectionState;
import com.peltebex.weddinglightning.hall.bean.MoreShopDataBean;
import com.peltebex.weddinglightning.hall.bean.WeddingMenuItem;
import com.peltebex.weddinglightning.hotel.HotelDetailActivity;
import com.peltebex.weddinglightning.hotel.binder.TopCoverBinder;
import com.peltebex.weddinglightning.hotel.bean.TopCoverBean;
import com.peltebex.weddinglightning.plan.PlanDetailActivity;
import com.peltebex.weddinglightning.plan.bean.CollectionBean;

import library.common.ValueCallback2;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallDetailActivity extends HaloBaseShareActivity {
    /**
     * Tags sent with each request and matched in onRequestSuccess and onRequestFailed to tell
     * which call answered; each must stay distinct or a result would reach the wrong branch.
     */
    private static final String HALL_DETAIL_REQUEST = "REQUEST_HALL_DETAIL";
    private static final String GOODS_LIST_REQUEST = "REQUEST_GOODS_LIST";
    private static final String HOTEL_COLLECT_REQUEST = "REQUEST_HOTEL_COLLECT";
    private static final String PRICE_REQUEST = "REQUEST_PRICE";
    private static final String WISH_REQUEST = "REQUEST_WISH";
    private ImageView navShareIcon;
    private HLTextView hallNameText;
    private FrameLayout titleBarLayout;
    private View topBackground;

    /**
     * @param to_id 要跳转的婚礼场地ID
     * @desc 跳转到场地详情页面
     */
    public static void launch(Context fromWhere, String to_id) {
        // Passes an empty hotel id, so the hotel link in the top card never matches it and always
        // opens a hotel page instead of finishing.
        launch(fromWhere, to_id, "");
    }

    /**
     * @param to_id 要跳转的婚礼场地ID
     * @desc 跳转到场地详情页面
     */
    public static void launch(Context fromWhere, String to_id, String hotelId) {
        Intent intent = new Intent(fromWhere, HallDetailActivity.class);
        // The hall id travels under the key hallIdFromHotel, read back in initView; the hotel id
        // lets the top card close this page when the hall belongs to that hotel.
        intent.putExtra("hallIdFromHotel", to_id);
        intent.putExtra("hotelId", hotelId);
        ActivityLauncher.startActivity(fromWhere, intent, false);
    }

    /**
     * @param to_id 要跳转的婚礼场地ID
     * @desc 跳转到场地详情页面
     */
    public static void launchWithSelection(Context fromWhere, String to_id, String hotelId, HallDetailSelectedData selectedData, String goods_price) {
        Intent intent = new Intent(fromWhere, HallDetailActivity.class);
        intent.putExtra("hallIdFromHotel", to_id);
        intent.putExtra("hotelId", hotelId);
        // The selection must be Serializable because initView reads it with getSerializableExtra;
        // a non-empty goodsprice replaces the selected plan's shown price in populateItems.
        intent.putExtra("hallDetailSelectedData", selectedData);
        intent.putExtra("goodsprice", goods_price);
        ActivityLauncher.startActivity(fromWhere, intent, false);
    }

    /**
     * Ids from the intent; intentHallId drives the detail and favorite requests, while hallId
     * below comes only from the server response and feeds the goods, price and wish requests.
     */
    private String intentHallId;
    private String intentHotelId;
    private String goodsPrice;
    public LinearLayoutManager layoutManager;
    /**
     * The one shared selection record: list callbacks, activity results and populateItems write
     * into it, and it is stored in HallSelectionCache once details load.
     */
    public HallDetailSelectedData selectedData;
    private LinearLayout bottomLayout;
    private HLTextView totalPriceText;
    private HLTextView packageDetailText;
    private HLTextView promotionText;
    private HLTextView joinWantedText;
    private ImageView collectIcon;

    /**
     * Backing list for the MultiTypeAdapter; populateItems clears and refills this same instance
     * and then notifies the adapter.
     */
    private Items items = new Items();

    private NestScrollRecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    //数据
    private HallDetailBean hallDetail;
    /**
     * Set only on successful responses; populateItems, onActivityResult and onEvent read both
     * directly, so they rely on both requests having succeeded first.
     */
    private HallDetailGoodsListBean goodsList;

    /**
     * Zero-based; requestGoodsList sends page + 1, so the first request asks for page 1 with 1000
     * per page.
     */
    public int page = 0;
    public int pageSize = 20;
    private String hallId;

    /**
     * True while the title bar uses dark icons; the favorite result and populateItems use it to
     * choose the black or the white unfavorited icon.
     */
    private boolean isDarkTitle = false;
    // 累计滑动距离
    private int scrollOffset;


    @Override
    public void initView() {
        super.initView();
        // Turns on the event bus subscription so onHallEvent and onEvent receive posts.
        setOpenEventBus(true);
        intentHallId = getIntent().getStringExtra("hallIdFromHotel");
        intentHotelId = getIntent().getStringExtra("hotelId");
        goodsPrice = getIntent().getStringExtra("goodsprice");

        // A missing extra yields an empty record, so later code can read its fields without
        // checking the record itself for null.
        selectedData = (HallDetailSelectedData) getIntent().getSerializableExtra("hallDetailSelectedData");
        if (selectedData == null) {
            selectedData = new HallDetailSelectedData();
        }

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        totalPriceText = (HLTextView) bottomLayout.findViewById(R.id.tv_total_price);
        packageDetailText = (HLTextView) bottomLayout.findViewById(R.id.tv_goto_package_detail);
        promotionText = (HLTextView) bottomLayout.findViewById(R.id.tv_hall_promotion);
        joinWantedText = (HLTextView) bottomLayout.findViewById(R.id.tv_join_wanted);

        recyclerView = (NestScrollRecyclerView) findViewById(R.id.recycler_hall_detail);
        if (recyclerView != null) {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            // 注册item绑定器
            adapter.register(TopCoverBean.class, new TopCoverBinder());
            adapter.register(HallTopBean.class, new HallTopAdapter(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // 跳转到酒店
                    if (hallDetail != null && !TextUtils.isEmpty(hallDetail.data.hotel_id)) {
                        // When the hall's hotel is the one this page was opened with, it closes
                        // this page rather than starting another hotel page for the same hotel.
                        if (hallDetail.data.hotel_id.equals(intentHotelId)) {
                            finish();
                        } else {
                            HotelDetailActivity.start(HallDetailActivity.this, hallDetail.data.hotel_id);
                        }
                    }

                }
            }));
            adapter.register(HallDetailGoodsListBean.class, new GoodsPanelAdapter()
                    .setSelectListener(new ValueCallback2<BasePlanBean>() {
                        @Override
                        public void onResult(BasePlanBean planBean) {
                            // Deselecting a plan clears both id and type to empty strings, which
                            // makes requestPrice grey out the wish button; each toggle reprices.
                            selectedData.goodsSelectedId = planBean.isSelected ? planBean.id : "";
                            selectedData.goodsSelectedType = planBean.isSelected ? planBean.select_type : "";

                            refreshPrice();
                        }
                    })
                    .setClickListener(new ValueCallback2<BasePlanBean>() {
                        @Override
                        public void onResult(BasePlanBean planBean) {
                            // Only the currently selected plan passes its chosen type on to the
                            // plan detail page; any other plan opens with an empty type.
                            if (planBean.id.equals(selectedData.goodsSelectedId)) {
                                PlanDetailActivity.start(HallDetailActivity.this, planBean.id, 2, selectedData.goodsSelectedType);
                            } else {
                                PlanDetailActivity.start(HallDetailActivity.this, planBean.id, 2, "");
                            }
                        }
                    })
            );
            adapter.register(MenuSelectionState.class, new WeddingMenuPanelViewBinder());
            adapter.register(MoreShopDataBean.class, new ShopDetailViewBinder());

            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
        titleBarLayout = (FrameLayout) findViewById(R.id.fl_titlebar);
        topBackground = (View) findViewById(R.id.bg_top);
        // Title bar height is the status bar height plus the dp_44 dimension, so the bar's content
        // sits below the status bar.
        int titleHeight = (int) (StatusBarUtil.getStatusBarHeight(getActivity()) + getResources().getDimension(R.dimen.dp_44));
        LayoutParams layoutParams = titleBarLayout.getLayoutParams();
        layoutParams.height = titleHeight;

        collectIcon = (ImageView) findViewById(R.id.iv_nav_collect);

        // Favoriting is ignored until hall details have loaded, because the result handler writes
        // into hallDetail.data.
        collectIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (hallDetail != null) {
                    requestCollect();
                }
            }
        });
        navShareIcon = (ImageView) findViewById(R.id.iv_nav_share);
        hallNameText = (HLTextView) findViewById(R.id.tv_hall_name);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds up the vertical deltas; getScrollOffset replaces this with the exact top
                // offset whenever the first item is visible.
                scrollOffset += dy;
                // Within 0..300 the background and title fade in at offset/150, so offset 75 gives
                // alpha 0.5. From offset 75 up the bar switches to dark icons and dark status bar
                // text, and below 75 back to light ones.
                if (getScrollOffset() >= 0 && getScrollOffset() <= 300) {
                    topBackground.setAlpha((float) getScrollOffset() / 150);
                    hallNameText.setAlpha((float) getScrollOffset() / 150);
                    if (getScrollOffset() / 150f >= 0.5) {
                        isDarkTitle = true;
                        mTopBarBack.setImageResource(R.drawable.navbar_btn_back_black);
                        // The favorite icon is pink when is_favorite is "1" in either title style;
                        // only the unfavorited icon follows the style.
                        if (true & (hallDetail != null ? true : false) & (hallDetail.data.is_favorite.equals("1"))) {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
                        } else {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect_black);
                        }

                        navShareIcon.setImageResource(R.drawable.navbar_btn_share_black);
                        mImmersionBar.statusBarDarkFont(true).init();
                    } else {
                        isDarkTitle = false;
                        mTopBarBack.setImageResource(R.drawable.navbar_btn_back);
                        if (true & (hallDetail != null ? true : false) & (hallDetail.data.is_favorite.equals("1"))) {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
                        } else {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect);
                        }
                        navShareIcon.setImageResource(R.drawable.navbar_btn_share);
                        mImmersionBar.statusBarDarkFont(false).init();
                    }
                } else if (getScrollOffset() > 150) {
                    topBackground.setAlpha(1f);
                    hallNameText.setAlpha(1f);
                    isDarkTitle = true;
                    mTopBarBack.setImageResource(R.drawable.navbar_btn_back_black);
                    if (true & (hallDetail != null? true : false) & (hallDetail.data.is_favorite.equals("1"))) {
                        collectIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
                    } else {
                        collectIcon.setImageResource(R.drawable.navbar_btn_collect_black);
                    }
                    navShareIcon.setImageResource(R.drawable.navbar_btn_share_black);
                    mImmersionBar.statusBarDarkFont(true).init();
                }
            }
        });
        // Starts fully transparent; only scrolling raises its alpha.
        topBackground.setAlpha(0f);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        // Returns false so the base class's white title bar option stays off; the scroll listener
        // manages the title bar look itself.
        return false;
    }

    /**
     * @return 滑动距离
     */
    public int getScrollOffset() {
        //获取可视的第一个view
        View topView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        // Past the first item the running dy sum is returned unchanged.
        int lastItemPosition = layoutManager.findFirstVisibleItemPosition();
        // 第一项可见时取其顶部偏移，否则用累计的滑动距离（各项高度不同）
        if (lastItemPosition == 0 && topView != null) {
            // While the first item is visible its top gives the exact offset, e.g. a top of -120
            // yields 120, which also corrects drift in the summed deltas.
            scrollOffset = -topView.getTop();
        }
        return scrollOffset;
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_detail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHallEvent(PlaceholderEvent event) {

    }


    @Override
    public void registerListener() {
        super.registerListener();
        packageDetailText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Opening package details needs both a menu and a plan; requestPrice checks the
                // category and table count, but only to set the wish button's state.
                if (TextUtils.isEmpty(selectedData.menuSelectedId) || TextUtils.isEmpty(selectedData.goodsSelectedId)) {
                    ToastUtil.showToast(HallDetailActivity.this, "请先添加婚庆布置和菜单");
                    return;
                }

                // Reuses the last price result if there is one; otherwise requestPrice("1")
                // fetches it, and the success handler opens the page once the price arrives.
                if (priceData != null) {
                    HallDetailPackageDetailActivity.start(HallDetailActivity.this,
                            priceData.data,
                            hallId,
                            selectedData.goodsSelectedId,
                            selectedData.menuSelectedId,
                            selectedData.menuSelectedCate,
                            selectedData.orderDesk, selectedData);
                } else {
                    requestPrice("1");
                }
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Hall details are requested only when an address value is stored under hladcode; without
        // it nothing is fetched after the loading view is shown.
        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            requestHallDetail();
        }
    }

    /**
     * 价格测算接口
     */
    private void requestPrice(String need) {
        // Runs before sending. The wish button gets a click handler and the active background only
        // when menu, category, plan and table count are all set; otherwise its listener is removed
        // and it is greyed. The request is sent either way.
        if (TextUtils.isEmpty(selectedData.menuSelectedId)
                || TextUtils.isEmpty(selectedData.menuSelectedCate)
                || TextUtils.isEmpty(selectedData.goodsSelectedId)
                || TextUtils.isEmpty(selectedData.orderDesk)) {
            joinWantedText.setOnClickListener(null);
            joinWantedText.setBackgroundResource(R.drawable.btn_c2c5d2_bg_c22dp);
        } else {
            joinWantedText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    addToWishlist();
                }
            });
            joinWantedText.setBackgroundResource(R.drawable.btn_a280f6_8e5efb_bg_c22dp_a270);
        }
        showTranLoadingDialog();
        // need is "1" when the caller wants the package detail page opened after pricing and "0"
        // for a plain refresh; onRequestSuccess reads it back from the echoed request parameters.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("hall_id", hallId)
                .add("menu_id", selectedData.menuSelectedId)
                .add("menu_cate", selectedData.menuSelectedCate)
                .add("goods_id", selectedData.goodsSelectedId)
                .add("table_num", selectedData.orderDesk)
                .add("goods_type", selectedData.goodsSelectedType)
                .add("need", need)
                .build();
        // Success arrives in onRequestSuccess under PRICE_REQUEST, which hides the dialog shown
        // above.
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(
                2001, 4002, 3002, 5002, PRICE_REQUEST, requestParams,
                ApiConstants.HALL_PRICE_URL, HallDetailPriceBean.class, this);

    }

    /**
     * 请求场地详细信息
     */
    private void requestHallDetail() {
        // The hall id goes into the URL path through addUrlPart rather than as a named parameter.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .addUrlPart("id", intentHallId)
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001, 4002, 3002, 5002, HALL_DETAIL_REQUEST, requestParams,
                ApiConstants.HALL_URL, HallDetailBean.class, this);
    }

    /**
     * 请求套系列表
     */
    private void requestGoodsList() {
        // Reads hotel_id and type from hallDetail, so it is called only from the hall-detail
        // success branch after hallId is set.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("hotel_id", hallDetail.data.hotel_id)
                .add("hall_id", hallId)
                .add("page", String.valueOf(page + 1))
                .add("per_page", "1000")
                .add("hall_type", hallDetail.data.type)
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001, 4002, 3002, 5002, GOODS_LIST_REQUEST, requestParams,
                ApiConstants.GOODS_V3_URL, HallDetailGoodsListBean.class, this);
    }

    /**
     * 请求收藏接口
     */
    private void requestCollect() {
        showTranLoadingDialog();
        // Uses the intent's hall id with module "hall"; the reply's is_favorite replaces the local
        // value in onRequestSuccess.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .addUrlPart("id", intentHallId)
                .add("module", "hall").build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2002, 4001, 3002, 5002, HOTEL_COLLECT_REQUEST, requestParams,
                ApiConstants.COLLECTION_URL, CollectionBean.class, this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Menu picker result: a returned table count of "0" clears the menu selection, and any
        // other value copies menu id, category and table count into the shared record.
        if (requestCode == 0x1015 && resultCode == 0x2040) {
            // 套系根据选定部分
            HallDetailSelectedData selectedData = (HallDetailSelectedData) data.getSerializableExtra("hallDetailSelectedData");

            if (!selectedData.orderDesk.equals("0")) {
                this.selectedData.menuSelectedId = selectedData.menuSelectedId;

                this.selectedData.menuSelectedCate = selectedData.menuSelectedCate;
                this.selectedData.orderDesk = selectedData.orderDesk;
            } else {
                this.selectedData.menuSelectedId = "";
                this.selectedData.menuSelectedCate = "";
                this.selectedData.orderDesk = "";
            }

            // Syncs each menu item with the selection: only the item whose id matches gets the
            // category and table count, e.g. id m2 with 10 tables; all others are cleared, and a
            // returned count of "0" clears every item.
            for (WeddingMenuItem item : hallDetail.data.menu_list) {
                if (item.id.equals(this.selectedData.menuSelectedId)) {
                    if (!selectedData.orderDesk.equals("0")) {
                        item.cate = this.selectedData.menuSelectedCate;
                        item.table_count = this.selectedData.orderDesk;
                    } else {
                        item.cate = null;
                        item.table_count = null;
                    }

                } else {
                    item.cate = null;
                    item.table_count = null;
                }
            }

            // Redraws the list so the menu panel shows the updated items, then reprices the
            // combination.
            this.adapter.notifyDataSetChanged();

            refreshPrice();

        }

        // Plan picker result: the returned plan becomes the selection, and only plans with a
        // matching id are marked selected, taking the returned type and shown price.
        if (requestCode == 0x9 && resultCode == 0x2022) {
            String selectedPlanId = data.getStringExtra("plan_id");
            String selectedPlanType = data.getStringExtra("plan_type");

            selectedData.goodsSelectedId = selectedPlanId;
            selectedData.goodsSelectedType = selectedPlanType;

            for (int i = 0; i < goodsList.data.list.size(); i++) {
                if (goodsList.data.list.get(i).id.equals(selectedData.goodsSelectedId)) {
                    goodsList.data.list.get(i).isSelected = true;
                    goodsList.data.list.get(i).select_type = selectedData.goodsSelectedType;
                    goodsList.data.list.get(i).show_price = data.getStringExtra("plan_show_price");
                } else {
                    goodsList.data.list.get(i).isSelected = false;
                }
            }
            adapter.notifyDataSetChanged();

            refreshPrice();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnUnityEvent event) {
        // Starts UnityPlayerActivity for the event's case id with the loaded hall data and plan
        // list, so it relies on both requests having completed.
        UnityPlayerActivity.startActivity(this, event.case_id, "", hallDetail.data, "", goodsList.data.list);
    }

    /**
     * 刷新价格方法
     */
    private void refreshPrice() {
        // Plain price refresh: need "0" updates the bottom bar without opening the package page.
        requestPrice("0");
    }

    /**
     * 添加至心愿单
     */
    private void addToWishlist() {
        // Checks the case where both are missing first, so the user gets one combined message;
        // category and table count are not checked here.
        if (TextUtils.isEmpty(selectedData.menuSelectedId) && TextUtils.isEmpty(selectedData.goodsSelectedId)) {
            ToastUtil.showToast(this, "请先添加婚庆布置和菜单桌数");
        } else if (TextUtils.isEmpty(selectedData.menuSelectedId)) {
            ToastUtil.showToast(this, "添加菜单后才能加入心愿单");
        } else if (TextUtils.isEmpty(selectedData.goodsSelectedId)) {
            ToastUtil.showToast(this, "添加婚庆布置后才能加入心愿单");
        } else {
            showTranLoadingDialog();
            HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                    .add("hall_id", hallId)
                    .add("goods_id", selectedData.goodsSelectedId)
                    .add("menu_id", selectedData.menuSelectedId)
                    .add("menu_cate", selectedData.menuSelectedCate)
                    .add("table_num", selectedData.orderDesk)
                    .add("goods_type", selectedData.goodsSelectedType)
                    .build();
            HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                    2002, 4002, 3002, 5002, WISH_REQUEST, requestParams,
                    ApiConstants.WISH_URL, BaseHaloBean.class, this);
        }
    }

    /**
     * 刷新底部价格区域
     */
    private void updatePriceView() {
        // Called only after priceData is set from a successful price response.
        packageDetailText.setVisibility(View.VISIBLE);

        // The savings line shows only for a non-empty sale price other than "0"; e.g. "200" shows
        // it and "0" hides it.
        if (!TextUtils.isEmpty(priceData.data.sale_price) && !"0".equals(priceData.data.sale_price)) {
            promotionText.setVisibility(View.VISIBLE);
            promotionText.setText("婚宴+婚庆已省\u00a5" + priceData.data.sale_price);
        } else {
            promotionText.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns the total into text for setText.
        totalPriceText.setText("" + priceData.data.total_price);

    }

    @Override
    public void onRequestFailed(String requestCode, int state, String error, BaseHaloBean result) {
        // Price and wish failures show an error tip on this page; every other tag falls back to
        // the base class handling.
        switch (requestCode) {
            case PRICE_REQUEST:
            case WISH_REQUEST:
                showErrorTip(state, error);
                break;
            default:
                super.onRequestFailed(requestCode, state, error, result);
                break;
        }
    }

    private HallDetailPriceBean priceData;

    @Override
    public void onRequestSuccess(String requestCode, int state, String error, BaseHaloBean result) {
        super.onRequestSuccess(requestCode, state, error, result);
        switch (requestCode) {
            case HALL_DETAIL_REQUEST:
                // An iRet of "1" marks success for each tag below; other values usually show the
                // server's info as a toast.
                if ("1".equals(result.iRet)) {
                    hallDetail = (HallDetailBean) result;
                    if (hallDetail != null && hallDetail.data != null) {
                        // The later goods, price and wish requests use this server-side hall id;
                        // the goods list is requested only from here.
                        hallId = hallDetail.data.id;
                        requestGoodsList();

                        // Registers the shared selection record in HallSelectionCache, keyed by
                        // the server's hall id.
                        HallSelectionCache.getInstance().selections.put(hallId, selectedData);
                    }

                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), result.info);
                }
                break;
            case GOODS_LIST_REQUEST:
                if ("1".equals(result.iRet)) {
                    goodsList = (HallDetailGoodsListBean) result;
                    // The list is built only after both the hall and goods responses have arrived,
                    // because populateItems uses both.
                    populateItems();
                }
                break;
            case HOTEL_COLLECT_REQUEST://收藏返回
                hideTranLoadingDialog();
                if ("1".equals(result.iRet)) {
                    ToastUtil.showToast(getContext(), result.info);
                    CollectionBean collectionBean = (CollectionBean) result;
                    // The reply's favorite flag becomes the local state; an unfavorited icon
                    // follows the current title style, and a favorited one is always pink.
                    hallDetail.data.is_favorite = collectionBean.data.is_favorite;

                    if (hallDetail.data.is_favorite.equals("0")) {
                        if (isDarkTitle) {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect_black);
                        } else {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect);
                        }
                    } else {
                        collectIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
                    }
                } else {
                    ToastUtil.showToast(getContext(), result.info);
                }
                break;
            case PRICE_REQUEST:
                hideTranLoadingDialog();
                if ("1".equals(result.iRet)) {
                    priceData = (HallDetailPriceBean) result;

                    updatePriceView();

                    // Only a price request sent with need "1", from the package detail button,
                    // goes on to open the package page with the fresh price.
                    if ("1".equals(result.requestParamsEntity.paramsMap.get("need"))) {
                        HallDetailPackageDetailActivity.start(HallDetailActivity.this,
                                priceData.data, hallId,
                                selectedData.goodsSelectedId,
                                selectedData.menuSelectedId,
                                selectedData.menuSelectedCate,
                                selectedData.orderDesk,
                                selectedData);
                    }

                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), result.info);
                }
                break;
            case WISH_REQUEST:
                hideTranLoadingDialog();
                if ("1".equals(result.iRet)) {
                    ToastUtil.showToast(this, "成功加入心愿单");
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), result.info);
                }
                break;
            default:
                break;
        }
    }

    private void populateItems() {
        // Returns early if hall data is missing; goodsList is read below without a check, so it
        // must already be set.
        if (hallDetail == null || hallDetail.data == null) return;

        items.clear();
        showContentView();
        HallDetailData hallDetailData = hallDetail.data;
        hallNameText.setText(hallDetailData.name);

        TopCoverBean coverBean = new TopCoverBean();
        coverBean.cover = hallDetailData.cover;
        coverBean.type = "hall";
        items.add(coverBean);

        items.add(HallTopBean.of(hallDetailData));

        MenuSelectionState selectionState = new MenuSelectionState();
        selectionState.menuItems = hallDetail.data.menu_list;
        // Copies the hall's minimum and available table counts and the hall id into each menu
        // item, so each item carries them for the menu panel.
        for (int i = 0; i < selectionState.menuItems.size(); i++) {
            selectionState.menuItems.get(i).min_order_table_num = hallDetail.data.min_order_table_num;
            selectionState.menuItems.get(i).table_num = hallDetail.data.table_num;
            selectionState.menuItems.get(i).hall_id = hallDetail.data.id;
        }
        items.add(selectionState);

        // Tags the goods data with the hall id before it is added to the list.
        goodsList.data.hallId = hallDetail.data.id;
        items.add(goodsList);

        items.add(hallDetail.data.shop);

        // Sets the first favorite icon the same way the favorite result handler does.
        if (hallDetail.data.is_favorite.equals("0")) {
            if (isDarkTitle) {
                collectIcon.setImageResource(R.drawable.navbar_btn_collect_black);
            } else {
                collectIcon.setImageResource(R.drawable.navbar_btn_collect);
            }
        } else {
            collectIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
        }
        adapter.notifyDataSetChanged();

        // 填充选择信息
        if (!TextUtils.isEmpty(selectedData.menuSelectedId)
                && !TextUtils.isEmpty(selectedData.menuSelectedCate)
                && !TextUtils.isEmpty(selectedData.goodsSelectedId)
                && !TextUtils.isEmpty(selectedData.goodsSelectedType)
                && !TextUtils.isEmpty(selectedData.orderDesk)) {

            // Restoring happens only when all five selection fields are present, as when the page
            // is opened through launchWithSelection. It marks the first matching plan selected,
            // applies the passed-in price if there is one, and records that plan's index in
            // toIndex.
            for (int i = 0; i < goodsList.data.list.size(); i++) {
                BasePlanBean bean = goodsList.data.list.get(i);
                if (bean.id.equals(selectedData.goodsSelectedId)) {
                    bean.isSelected = true;
                    bean.select_type = selectedData.goodsSelectedType;

                    if (!TextUtils.isEmpty(goodsPrice)) {
                        bean.show_price = goodsPrice;
                    }

                    goodsList.data.toIndex = i;
                    break;
                }
            }


            // The first matching menu item is shown with its category and table count; a match at
            // index 3 or later sets changed, so index 2 leaves it false and index 3 sets it.
            for (int i = 0; i < hallDetail.data.menu_list.size(); i++) {
                WeddingMenuItem item = hallDetail.data.menu_list.get(i);
                if (item.id.equals(selectedData.menuSelectedId)) {
                    item.can_show = true;
                    item.cate = selectedData.menuSelectedCate;
                    item.table_count = selectedData.orderDesk;

                    if (i > 2) {
                        selectionState.changed = true;
                    }
                    break;
                }
            }

            // Redraws with the restored selection and prices it once, so the bottom bar fills
            // without any user action.
            adapter.notifyDataSetChanged();

            refreshPrice();
        }
    }
}
