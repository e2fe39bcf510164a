/*
 * Shows a hotel detail screen for the id passed in the launching intent. A detail request fills a
 * multi-type RecyclerView with section beans, and its title bar fades in and switches icon colours
 * as the list scrolls. The favourite flag from the response is shared by fillDetail, the scroll
 * listener and the collect-response branch, which all choose the collect icon from it. Two request
 * tags route both network responses through the single onRequestSuccess callback. Click handlers
 * for share, consult, phone and reserve read the last successful detail response and skip their
 * work until it has arrived.
 */
package com.peltebex.weddinglightning.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseShareActivity;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.eventbus.FacilitiesEvent;
import com.peltebex.weddinglightning.homepage.bean.BannerBean;
import com.peltebex.weddinglightning.homepage.binder.BannerAdBinder;
import com.peltebex.weddinglightning.hotel.adapter.NoticeBannerAdapter;
import com.peltebex.weddinglightning.hotel.bean.FacilitiesBean;
import com.peltebex.weddinglightning.hotel.bean.FacilitiesItem;
import com.peltebex.weddinglightning.hotel.bean.HotelDetailBean;
import com.peltebex.weddinglightning.hotel.bean.HotelDetailData;
import com.peltebex.weddinglightning.hotel.bean.HotelHallBean;
import com.peltebex.weddinglightning.hotel.bean.HotelOtherData;
import com.peltebex.weddinglightning.hotel.bean.HotelTopBean;
import com.peltebex.weddinglightning.hotel.bean.TopCoverBean;
import com.peltebex.weddinglightning.hotel.binder.FacilitiesGroupAdapter;
import com.peltebex.weddinglightning.hotel.binder.HotelHallAdapter;
import com.peltebex.weddinglightning.hotel.binder.HotelOtherBinder;
import com.peltebex.weddinglightning.hotel.binder.HotelTopBinder;
import com.peltebex.weddinglightning.hotel.binder.TopCoverBinder;
import com.peltebex.weddinglightning.view.AppointController;
import com.taobao.library.VerticalBannerView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.util.ListUtils;
import library.util.PhoneDialogUtils;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 酒店详情
 */
public class HotelDetailActivity extends HaloBaseShareActivity {

    /**
     * Intent extra key: start writes the hotel id under it, and initData reads it back.
     */
    private final static String HOTEL_ID_KEY = "HOTEL_ID";
    /**
     * Tags passed with each request and switched on in onRequestSuccess, so the detail and collect
     * responses can be told apart.
     */
    private final static String HOTEL_DETAIL_REQUEST = "REQUEST_HOTEL_DETAIL";

    private final static String HOTEL_COLLECT_REQUEST = "REQUEST_HOTEL_COLLECT";
    private String hotelId;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * The adapter holds this same list instance, so fillDetail clears and refills it in place.
     * Replacing the object would need another setItems call.
     */
    private Items items = new Items();
    public LinearLayoutManager layoutManager;
    private FrameLayout titleBarLayout;

    private View topBackground;
    // 累计滑动距离
    private int scrollOffset;

    /**
     * True while the title bar shows its dark icon set. onRequestSuccess uses it to pick the black
     * or the white unfavourited icon after un-collecting.
     */
    private boolean collected = false;

    private ImageView collectView;
    private ImageView shareView;

    private HLTextView hotelNameView;
    /**
     * "1" marks the hotel as favourited. It is copied from is_favorite in fillDetail and flipped
     * after each successful collect response.
     */
    private String favorite;

    private LinearLayout floatBottomLayout, serviceLayout, phoneLayout;
    private VerticalBannerView notifyBannerView;
    /**
     * Holds the last successful detail response and stays null until one arrives, which is why
     * every click handler checks it before use.
     */
    private HotelDetailBean detailBean;

    private HLTextView reserveView;

    public static void start(Context context, String hotelId) {
        Intent intent = new Intent(context, HotelDetailActivity.class);
        intent.putExtra(HOTEL_ID_KEY, hotelId);
        ActivityLauncher.startActivity(context, intent, false);
    }

    /**
     * 设置 statusbar 颜色
     *
     */
    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_detail);
    }

    @Override
    public void initData() {
        super.initData();
        // Used by both requests and both analytics events. It is null if the activity was launched
        // without the extra.
        hotelId = getIntent().getStringExtra(HOTEL_ID_KEY);
    }

    @Override
    public void initView() {
        super.initView();
        // Turns on the event bus registration that onFacilitiesEvent depends on.
        setOpenEventBus(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_hotel);
        //初始化自定义的适配器
        adapter = new MultiTypeAdapter();
        if (recyclerView != null) {
            //设置布局管理器
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            //设置Item增加、移除动画
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            //设置适配器
            adapter = new MultiTypeAdapter();
            // Each bean class maps to one binder. fillDetail only ever adds beans of these six
            // classes.
            adapter.register(TopCoverBean.class, new TopCoverBinder());
            adapter.register(HotelTopBean.class, new HotelTopBinder());
            adapter.register(FacilitiesBean.class, new FacilitiesGroupAdapter());
            adapter.register(HotelHallBean.class, new HotelHallAdapter());
            adapter.register(HotelOtherData.class, new HotelOtherBinder());
            adapter.register(BannerBean.class, new BannerAdBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
        titleBarLayout = (FrameLayout) findViewById(R.id.fl_titlebar);
        topBackground = findViewById(R.id.bg_top);
        // The bar is as tall as the status bar plus 44dp, so it sits under the status bar too. For
        // example, a 72px status bar plus 132px (44dp at 3x density) gives 204px.
        int titleHeight = (int) (StatusBarUtil.getStatusBarHeight((Context) getActivity()) + getResources().getDimension(R.dimen.dp_44));
        titleBarLayout.getLayoutParams().height = titleHeight;
        collectView = (ImageView) findViewById(R.id.iv_nav_collect);
        collectView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Disabled until the collect response comes back; both the success and failure
                // branches re-enable it, so repeated taps cannot start parallel requests.
                collectView.setEnabled(false);
                collectHotel();
            }
        });
        shareView = (ImageView) findViewById(R.id.iv_nav_share);
        shareView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (detailBean != null && detailBean.data != null && detailBean.data.share != null) {
                    showShareDialog(detailBean.data.share);
                }
            }
        });
        hotelNameView = (HLTextView) findViewById(R.id.tv_hotel_name);
        floatBottomLayout = (LinearLayout) findViewById(R.id.ll_float_bottom);
        notifyBannerView = (VerticalBannerView) findViewById(R.id.vb_notify);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The dy of each event is added first; getScrollOffset may then overwrite the sum
                // with an exact value while the first item is visible.
                scrollOffset += dy;
                // Alpha is offset/150, so the bar is fully opaque from 150 on. Icons turn dark
                // once alpha reaches 0.5, that is at offset 75: offset 60 gives 0.4 and white
                // icons, offset 90 gives 0.6 and black icons.
                if (getScrollOffset() >= 0 && getScrollOffset() <= 300) {
                    topBackground.setAlpha(getScrollOffset() / 150f);
                    hotelNameView.setAlpha(getScrollOffset() / 150f);
                    if ((float) getScrollOffset() / 150f >= 0.5) {
                        collected = true;
                        mTopBarBack.setImageResource(R.drawable.navbar_btn_back_black);
                        if (favorite.equals("1")) {
                            collectView.setImageResource(R.drawable.navbar_btn_collect_pink);
                        } else {
                            collectView.setImageResource(R.drawable.navbar_btn_collect_black);
                        }
                        shareView.setImageResource(R.drawable.navbar_btn_share_black);
                        mImmersionBar.statusBarDarkFont(true).init();
                    } else {
                        collected = false;
                        mTopBarBack.setImageResource(R.drawable.navbar_btn_back);
                        if (favorite.equals("1")) {
                            collectView.setImageResource(R.drawable.navbar_btn_collect_pink);
                        } else {
                            collectView.setImageResource(R.drawable.navbar_btn_collect);
                        }
                        shareView.setImageResource(R.drawable.navbar_btn_share);
                        mImmersionBar.statusBarDarkFont(false).init();
                    }
                } else if (getScrollOffset() > 150) {
                    topBackground.setAlpha(1f);
                    hotelNameView.setAlpha(1f);
                    collected = true;
                    mTopBarBack.setImageResource(R.drawable.navbar_btn_back_black);
                    if (favorite.equals("1")) {
                        collectView.setImageResource(R.drawable.navbar_btn_collect_pink);
                    } else {
                        collectView.setImageResource(R.drawable.navbar_btn_collect_black);
                    }
                    shareView.setImageResource(R.drawable.navbar_btn_share_black);
                    mImmersionBar.statusBarDarkFont(true).init();
                }
            }
        });
        // The bar background starts transparent, so only the icons show over the cover before any
        // scroll.
        topBackground.setAlpha(0f);
        reserveView = (HLTextView) findViewById(R.id.tv_reserve);
        reserveView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Logged-out users get the quick-login flow instead of the appointment form. The
                // analytics event below is still sent in both cases.
                if (!BaseLoginBean.isLogin()) {
                    LoginGuard.getInstance().showQuickLogin(HotelDetailActivity.this);
                } else {
                    // The form is shown with the cached user phone, the "reserve_hotel" type, this
                    // hotel id and the stored shop_id address value. On dismissal, the soft
                    // keyboard is forced hidden.
                    new AppointController(getContext(), mDecorView, "TAG_COMMON").setListener(new AppointController.AppointListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onDismiss2() {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }

                    }).show(UserInfoCache.getUserInfo(getContext()).phone, "reserve_hotel", hotelId, AddressPrefs.getAddressValue("shop_id"), "");
                }
                if (detailBean != null && detailBean.data != null) {
                    // Sent only after the detail has loaded, because the event carries the hotel
                    // name taken from it.
                    CommonParams.putCommonParams(getContext(), "hall_order_btn", new DataEventParams().putParams("package_record_id", hotelId).putParams("hotel_name", detailBean.data.name));
                }
            }
        });
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        serviceLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // A chat is opened only when the response carries card info, which is sent as a
                // card message with the "hl_card" source.
                if (detailBean != null && detailBean.data != null && detailBean.data.card != null) {
                    new ImConversationRequest(HotelDetailActivity.this)
                            .setCardInfo(detailBean.data.card)   //发送卡片消息
                            .setEntrySource("hl_card")    //设置咨询来源标记
                            .openImIds("hall_detail");      //配置账号
                }
                if (detailBean != null && detailBean.data != null) {
                    CommonParams.putCommonParams(getContext(), "hall_consult_click", new DataEventParams().putParams("package_record_id", hotelId).putParams("hotel_name", detailBean.data.name));
                }
            }
        });
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        phoneLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (detailBean != null && detailBean.data != null) {
                    // Offers to call the tel number from the loaded detail.
                    PhoneDialogUtils.showCallDialog(getContext(), detailBean.data.tel);
                }
            }
        });
    }

    @Override
    public void onRequestSuccess(String url, int responseCode, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(url, responseCode, msg, bean);
        switch (url) {
            case HOTEL_DETAIL_REQUEST:
                // An iRet of "1" means success. Anything else shows the no-network view along with
                // the server's info message.
                if ("1".equals(bean.iRet)) {
                    detailBean = (HotelDetailBean) bean;
                    fillDetail();
                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(getContext(), bean.info);
                }
                break;
            case HOTEL_COLLECT_REQUEST:
                // Closes the dialog opened in collectHotel, whatever the outcome.
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    ToastUtil.showToast(getContext(), bean.info);

                    collectView.setEnabled(true);
                    // The response body is not read for the new state; the local flag is simply
                    // flipped. When un-favouriting, the icon follows the current bar state (black
                    // if the bar is dark, white otherwise). When favouriting, the pink icon is
                    // used in both bar states.
                    if (favorite.equals("1")) {
                        favorite = "0";
                        if (collected) {
                            collectView.setImageResource(R.drawable.navbar_btn_collect_black);
                        } else {
                            collectView.setImageResource(R.drawable.navbar_btn_collect);
                        }
                    } else {
                        favorite = "1";
                        collectView.setImageResource(R.drawable.navbar_btn_collect_pink);
                    }
                } else {
                    collectView.setEnabled(true);
                    ToastUtil.showToast(getContext(), bean.info);
                }
                break;
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The detail is requested only when the "hladcode" address value is non-empty. Otherwise
        // the loading view set just above stays on screen.
        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            requestDetail();
        }
    }

    private void requestDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .build();
        // The response is parsed as HotelDetailBean and comes back to onRequestSuccess under
        // HOTEL_DETAIL_REQUEST.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002, 5002, HOTEL_DETAIL_REQUEST, entity, ApiConstants.HOTEL_URL, HotelDetailBean.class, this);
    }

    private void collectHotel() {
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .add("module", "hotel")
                .build();
        // The same call serves both adding and removing a favourite, because onRequestSuccess
        // flips the local state on every success.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4001, 3002, 5002, HOTEL_COLLECT_REQUEST, entity, ApiConstants.COLLECTION_URL, BaseHaloBean.class, this);
    }

    private void fillDetail() {
        if (detailBean != null && detailBean.data != null) {
            showContentView();
            HotelDetailData dateBean = detailBean.data;
            hotelNameView.setText(dateBean.name);
            // Set here, before the scroll listener and the collect response read it.
            favorite = dateBean.is_favorite;
            if (favorite.equals("1")) {
                collectView.setImageResource(R.drawable.navbar_btn_collect_pink);
            } else {
                collectView.setImageResource(R.drawable.navbar_btn_collect);
            }
            // Cleared first so that a repeated detail response replaces the sections instead of
            // appending a second copy.
            items.clear();

            //封面
            TopCoverBean topCoverBean = new TopCoverBean();
            topCoverBean.cover = dateBean.cover;
            topCoverBean.type = "hotel";
            items.add(topCoverBean);
            //top顶部
            HotelTopBean hotelTopBean = new HotelTopBean();
            hotelTopBean.id = dateBean.id;
            hotelTopBean.name = dateBean.name;
            hotelTopBean.hotel_cover = dateBean.hotel_cover;
            hotelTopBean.cate_name = dateBean.cate_name;
            hotelTopBean.table_num = dateBean.table_num;
            hotelTopBean.price_min = dateBean.price_min;
            hotelTopBean.price_max = dateBean.price_max;
            hotelTopBean.address = dateBean.address;
            hotelTopBean.lat = dateBean.lat;
            hotelTopBean.lng = dateBean.lng;
            hotelTopBean.has_pano = dateBean.has_pano;
            hotelTopBean.desc = dateBean.desc;
            hotelTopBean.pano_url = dateBean.pano_url;
            hotelTopBean.tags = dateBean.tags;
            hotelTopBean.description_img_arr = dateBean.description_img_arr;
            hotelTopBean.facilities = dateBean.facilities;
            items.add(hotelTopBean);

            FacilitiesBean facilitiesBean = new FacilitiesBean();
            facilitiesBean.name = "酒店设施";
            List<FacilitiesItem> list = new ArrayList<>();
            //最多取前5个设施
            boolean more = true;
            // Takes the first five facilities across groups in order and flags the fifth with
            // is_last. For example, groups of 3 and 4 give all 3 from the first and 2 from the
            // second. The outer loop keeps running, but the more flag stops every later inner
            // loop. With fewer than five in total, no item gets the flag.
            for (int i = 0; i < dateBean.facilities.size(); i++) {
                for (int j = 0; j < dateBean.facilities.get(i).list.size() && more; j++) {
                    list.add(dateBean.facilities.get(i).list.get(j));
                    if (list.size() == 5) {
                        list.get(list.size() - 1).is_last = true;
                        more = false;
                    }
                }
            }
            // With no facilities at all, the facilities section is left out of the list.
            if (!ListUtils.isEmpty(list)) {
                facilitiesBean.list = list;
                items.add(facilitiesBean);
            }
            // The hall, similar-hotel and bottom-banner sections are added even when their source
            // lists are empty.
            HotelHallBean hallBean = new HotelHallBean();
            hallBean.id = dateBean.id;
            hallBean.name = dateBean.name;
            hallBean.hall = dateBean.halls;
            items.add(hallBean);
            HotelOtherData hotelOtherData = new HotelOtherData();
            hotelOtherData.title = "相似酒店";
            hotelOtherData.list = dateBean.same_list;
            items.add(hotelOtherData);
            BannerBean bannerBean = new BannerBean();
            bannerBean.banner = dateBean.bottom_img;
            bannerBean.default_img_type = LoadingImageView.Type.BIG;
            items.add(bannerBean);
            // A single full refresh after the whole section list has been rebuilt.
            adapter.notifyDataSetChanged();
            // The discount ticker bar is hidden when there are no discounts. Otherwise it gets a
            // fresh adapter and is started.
            if (ListUtils.isEmpty(detailBean.data.discount)) {
                floatBottomLayout.setVisibility(View.GONE);
            } else {
                floatBottomLayout.setVisibility(View.VISIBLE);
                notifyBannerView.setAdapter(new NoticeBannerAdapter(HotelDetailActivity.this, detailBean.data.discount)); notifyBannerView.start();
            }
        }
    }

    /**
     * Returns the scroll distance accumulated from the dy values of scroll events. While the first
     * item is visible, it is taken exactly from that item's top.
     */
    public int getScrollOffset() {
        //获取第一个item的偏移量
        int topPosition = layoutManager.findFirstVisibleItemPosition();
        View item = layoutManager.findViewByPosition(topPosition);
        // While item 0 is on screen, the offset is reset to minus its top, which removes any drift
        // from summed dy values. For example, a top of -120 gives 120. Once item 0 scrolls off,
        // the listener keeps adding dy to this last exact value.
        if (topPosition == 0 && item != null) {
            scrollOffset = -item.getTop();
        }
        return scrollOffset;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFacilitiesEvent(FacilitiesEvent event) {
        // Opens the facilities screen with all facility groups, not just the five shown. This
        // relies on the detail having loaded before the event arrives.
        FacilitiesDetailActivity.start(HotelDetailActivity.this, detailBean.data.facilities);
    }
}
