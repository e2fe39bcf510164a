/*
 * Shows one banquet hotel's detail page for the id passed to start. requestNetData fetches the
 * detail, and on a good reply fillViews fills the text fields and builds the banner, the hall and
 * menu tabs and the map. A header scroll view fades in a title background as the page scrolls,
 * then hands scrolling to the list inside the shown tab. A bottom popup takes a name, a phone and,
 * when the phone differs from the cached user phone, an SMS code with a 60-second countdown; a
 * successful booking opens a full-screen popup that closes the page. Every network reply comes
 * back to onRequestSuccess, which tells them apart by request tag.
 */
package com.peltebex.weddinglightning.wedding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.bean.ShareData;
import com.peltebex.weddinglightning.baserooter.HaloBaseShareActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.baserooter.manager.module.RecordRequester;
import com.peltebex.weddinglightning.baserooter.manager.module.ActionRecordRequest;
import com.peltebex.weddinglightning.manager.module.ImMessageSender;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.baserooter.manager.stat.CaseStat;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.HeaderScrollView;
import com.peltebex.weddinglightning.view.HotelBannerHolder;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.app.view.scrollable.ScrollableContainer;
import com.peltebex.weddinglightning.view.TabPagerAdapter;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewHallActivity;
import com.peltebex.weddinglightning.usercenter.HotelMapActivity;
import com.peltebex.weddinglightning.wedding.bean.HotelDetailBean;
import com.peltebex.weddinglightning.wedding.bean.OrderHotelBean;
import com.peltebex.weddinglightning.wedding.fragment.HotelHallFragment;
import com.peltebex.weddinglightning.wedding.fragment.HotelMenuFragment;
import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.model.entity.CardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import library.base.bean.BaseHaloBean;
import library.common.util.ScaleUtil;
import library.view.ItemRenderer;
import library.util.ListUtils;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import library.util.validate.PhoneValidator;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 婚宴酒店详情
 */
public class WeddingHotelDetailActivity extends HaloBaseShareActivity {

    /**
     * Each request is sent with one of these tags, and onRequestSuccess compares the reply's tag
     * against them to decide which branch handles it.
     */
    private static final String orderHotelRequestTag = "REQUEST_ORDER_HOTEL"; //  预约酒店
    /**
     * Intent extra key: start writes the hotel id under it and initView reads it back.
     */
    private static final String HOTEL_ID_EXTRA = "HOTEL_ID";
    private static final String hotelDetailRequestTag = "REQUEST_HOTEL_DETAIL"; //婚宴详情
    private static final String verCodeRequestTag = "request_vercode";//获取验证码
    private static final String collectionRequestTag = "REQUEST_COLLECTION";
    private static final String cancelCollectRequestTag = "REQUEST_CANCEL_COLLECT";


    private FrameLayout titleBarLayout;
    private HeaderScrollView headerScrollView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private CommonNavigator commonNavigator;
    private RelativeLayout topLayout;
    /**
     * Title bar height in pixels, set in initView to 48dp plus the status bar height. The scroll
     * listener divides the scroll offset by it to get the title fade fraction.
     */
    private int headerHeight = 1;
    private View topBgView;
    private ImageView backButton;
    private RelativeLayout topInLayout;
    private LinearLayout mainLayout;
    /**
     * Records which title style is on screen, so the scroll listener calls applyDarkTitle or
     * applyLightTitle only when the fade crosses one half, not on every scroll event.
     */
    public boolean isTitleDark = false;
    /**
     * Set from the detail's is_favorite flag and again after a successful collect or cancel reply.
     * It chooses which request the like button sends and which icon updateCollectIcon shows.
     */
    public boolean isFavorite;
    /**
     * Created in registerListener. The schedule button puts a hotel card on it and passes it to
     * ImMessageSender to open the chat.
     */
    KfStartHelper shareHelper;
    /**
     * Read once when the views are set up (the context is not there before). A phone change made
     * elsewhere afterwards is not seen on this page.
     */
    private String userPhone;

    private ImageView topImage;//顶部图片
    private TextView seeHotelButton;//预约按钮
    private ImageView enjoyButton;//婚礼搭配入口
    private TextView nameText;//名称
    private ImageView likeButton;//喜欢按钮
    private ImageView shareButton;//分享按钮
    private TextView tableNumText;//桌数范围
    private TextView tagText;//主题标签
    private TextView priceText;//价格
    private TextView openTimeText;//开业时间
    private TextView decorationDateText;//装修时间
    private TextView outdoorText;//婚礼模式
    private TextView speakerText;//音箱
    private TextView dressingRoomText;//化妆间
    private TextView parkingText;//停车位
    private TextView drinkText;//酒水
    private TextView weddingRoomText;//婚礼专属间
    private TextView entryFeeText;//进场费
    private TextView openingFeeText;//开台费
    private TextView serviceFeeText;//服务费
    private TextView addressText;//地址
    private TextView subwayText;//地铁
    private TextView trafficText;//公交
    private TextView seeTimeButton;//查看档期
    private LinearLayout subwayLayout;//地铁布局
    private LinearLayout trafficLayout;//公交布局
    private View mapClickView;//地图点击事件
    private MapView mapView;//地图
    private View infoWindowView;
    private TextView infoTitleText;
    private TextView infoSubtitleText;
    private ConvenientBanner bannerView;//轮播view

    private HotelDetailBean hotelDetail;
    private String hotelId;
    private String hotelName;
    /**
     * True only between a begin in onResume and the matching end in onPause.
     */
    private boolean hotelTimingStarted;

    private RelativeLayout vrLayout;//VR布局
    private TextView sendCodeText;
    /**
     * Built once in initData and started by sendVerCode. onFinish is also called directly when the
     * code request fails, so the send button resets early.
     */
    private CountDownTimer codeTimer;
    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText codeEdit;
    private LinearLayout codeLayout;
    /**
     * The booking popup. A new one is built each time showReserveDialog runs, and a successful
     * booking reply dismisses it.
     */
    private PopupWindow reservePopup;
    private PopupWindow successPopup;
    private ImageView clearButton;

    private ImageView backIcon;
    private TextView topTitleText;

    /**
     * Puts the hotel id into the intent extra. The slide animation is applied only when the
     * context is an Activity, because overridePendingTransition exists only there.
     */
    public static void start(Context context, String hotelid) {
        Intent intent = new Intent(context, WeddingHotelDetailActivity.class);
        intent.putExtra(HOTEL_ID_EXTRA, hotelid);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }


    @Override
    public void setStatusBar() {
        StatusBarUtil.setStatusBarPadding(WeddingHotelDetailActivity.this, titleBarLayout);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        // The map view gets each activity lifecycle call forwarded to it, starting here with the
        // saved state, as the map SDK expects. The other calls are in onResume, onPause,
        // onSaveInstanceState and onDestroy.
        setContentView(R.layout.activity_wedding_hotel_detail);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapClickView = findViewById(R.id.map_click);
        PageStat.trackPageView(this, PageStat.hotelPage);
    }


    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until fillViews calls showContentView after a good detail
        // reply. The hotel id is sent as a URL part.
        mStateLayout.showLoadingView();

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001, 4001, 3002, 5002, hotelDetailRequestTag, entity, ApiConstants.HOTEL_DETAIL, HotelDetailBean.class, this);


    }


    @Override
    public void onRequestSuccess(String requestTag, int status, String url, BaseHaloBean data) {
        super.onRequestSuccess(requestTag, status, url, data);

        // In every branch an iRet of "1" means success; other values show the server's info text.
        if (hotelDetailRequestTag.equals(requestTag)) {
            // A good reply with a null data block leaves the page on its loading view, because
            // fillViews is skipped.
            if ("1".equals(data.iRet)) {
                hotelDetail = (HotelDetailBean) data;
                if (hotelDetail != null && hotelDetail.data != null) {
                    fillViews();
                }
            } else {
                ToastUtil.show(getContext(), data.info);
            }
        } else if (cancelCollectRequestTag.equals(requestTag)) {
            ToastUtil.show(getContext(), data.info);
            if ("1".equals(data.iRet)) {
                isFavorite = false;
                updateCollectIcon();
            }
        } else if (collectionRequestTag.equals(requestTag)) {
            ToastUtil.show(getContext(), data.info);
            if ("1".equals(data.iRet)) {
                isFavorite = true;
                updateCollectIcon();
            }
        } else if (verCodeRequestTag.equals(requestTag)) {
            // A failed code request ends the countdown at once through onFinish, which re-enables
            // the phone field and the clear button and turns the send text back into a retry
            // label.
            if (!data.iRet.equals("1")) {
                codeTimer.onFinish();
                ToastUtil.show(WeddingHotelDetailActivity.this, data.info);
            }
        } else if (orderHotelRequestTag.equals(requestTag)) {
            // On success the booking popup is closed before the success popup opens; confirming
            // the success popup then finishes the activity.
            if (data.iRet.equals("1")) {
                OrderHotelBean orderBean = (OrderHotelBean) data;
                if (reservePopup != null) {
                    reservePopup.dismiss();
                }

                showOrderSuccess(orderBean.data);
            } else {
                ToastUtil.show(WeddingHotelDetailActivity.this, data.info);
            }
        }

    }


    @Override
    public void onRequestFailed(String requestTag, int status, String url, BaseHaloBean data) {
        super.onRequestFailed(requestTag, status, url, data);
    }


    /**
     * Called only after a good detail reply, and it relies on every view field that initView
     * looked up.
     */
    private void fillViews() {
        showContentView();
        HotelDetailBean.HotelDetailData detail = hotelDetail.data;
        hotelName = detail.name;
        nameText.setText(hotelName);//酒店名称
        // Joins the minimum and maximum table counts. For example, table_num_min 10 and table_num
        // 30 give "10-30桌".
        tableNumText.setText(detail.table_num_min + "-" + detail.table_num + "桌");//桌数范围
        tagText.setText(detail.cate_name);//主题标签
        // For example, a price_min of 3000 shows "¥3000/桌起".
        priceText.setText("¥" + detail.price_min + "/桌起");//价格
        openTimeText.setText(detail.start_date);//开业时间
        decorationDateText.setText(detail.decoration_date);//装修时间
        outdoorText.setText(detail.outdoor);//婚礼模式
        speakerText.setText(detail.speaker_device);//音箱设备
        dressingRoomText.setText(detail.dressing_room);//化妆间
        // Only the value 1 counts as a favorite; any other value clears the flag.
        if (detail.is_favorite == 1) {
            isFavorite = true;
        } else {
            isFavorite = false;
        }
        updateCollectIcon();
        parkingText.setText(detail.parking_space);//停车
        drinkText.setText(detail.drink);//酒水
        weddingRoomText.setText(detail.wedding_room);//婚礼专属间
        entryFeeText.setText(detail.entry_fee);//进场费
        openingFeeText.setText(detail.opening_fee);//开台费
        serviceFeeText.setText(detail.service_fee);//服务费
        addressText.setText(detail.address);//地址
        // The subway and bus rows are hidden when their text is empty, so no label appears without
        // a value.
        if (TextUtils.isEmpty(detail.subway)) {
            subwayLayout.setVisibility(View.GONE);
        } else {
            subwayLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(detail.traffic)) {
            trafficLayout.setVisibility(View.GONE);
        } else {
            trafficLayout.setVisibility(View.VISIBLE);
        }
        subwayText.setText(detail.subway);//地铁
        trafficText.setText(detail.traffic);//公交
        if (detail.has_vr_pro == 1) {//是否有VR宴会厅案例
            vrLayout.setVisibility(View.VISIBLE);
        } else {
            vrLayout.setVisibility(View.GONE);
        }

        //轮播
        ArrayList<HotelDetailBean.SlideImage> images = new ArrayList<>();
        HotelDetailBean.SlideImage first = new HotelDetailBean.SlideImage();
        first.src = detail.cover;
        first.hotel_id = "0";
        first.hall_name = hotelDetail.data.name;
        if (detail.has_pano == 1 && !TextUtils.isEmpty(detail.pano_url)) {
            first.isShowPano = true;
        } else {
            first.isShowPano = false;
        }
        images.add(first);
        // Slide images never show the panorama mark. openPhotoViewer relies on the panorama entry
        // being at index 0 when it removes it.
        if (detail.slide_images != null && detail.slide_images.size() > 0) {
            for (int i = 0; i < detail.slide_images.size(); i++) {
                detail.slide_images.get(i).isShowPano = false;
            }
            images.addAll(detail.slide_images);
        }
        // Banner, tabs and map are rebuilt from the same hotelDetail on each successful load.
        // initTabs builds the tab pager only once and later only rebinds.
        initBanner(images);

        initTabs();
        initMap();

    }


    @Override
    public void initView() {
        super.initView();
        userPhone = UserInfoCache.getUserInfo(getContext()).phone;
        titleBarLayout = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        topBgView = findViewById(R.id.top_bg);
        backButton = (ImageView) findViewById(R.id.iv_back);
        topInLayout = (RelativeLayout) findViewById(R.id.rl_top_in);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        topImage = (ImageView) findViewById(R.id.iv_top);
        seeHotelButton = (TextView) findViewById(R.id.tv_see_hotel);
        enjoyButton = (ImageView) findViewById(R.id.iv_enjoy);
        nameText = (TextView) findViewById(R.id.tv_name);
        likeButton = (ImageView) findViewById(R.id.iv_like);
        shareButton = (ImageView) findViewById(R.id.iv_share_right);
        tableNumText = (TextView) findViewById(R.id.tv_number);
        tagText = (TextView) findViewById(R.id.tv_tag);
        priceText = (TextView) findViewById(R.id.tv_price);
        openTimeText = (TextView) findViewById(R.id.tv_open_time);
        decorationDateText = (TextView) findViewById(R.id.tv_fix);
        outdoorText = (TextView) findViewById(R.id.tv_type);
        speakerText = (TextView) findViewById(R.id.tv_speaker);
        dressingRoomText = (TextView) findViewById(R.id.dressing_room);
        parkingText = (TextView) findViewById(R.id.parking_space);
        drinkText = (TextView) findViewById(R.id.drink);
        weddingRoomText = (TextView) findViewById(R.id.wedding_room);
        entryFeeText = (TextView) findViewById(R.id.entry_fee);
        openingFeeText = (TextView) findViewById(R.id.opening_fee);
        serviceFeeText = (TextView) findViewById(R.id.service_fee);
        addressText = (TextView) findViewById(R.id.address);
        subwayText = (TextView) findViewById(R.id.subway);
        trafficText = (TextView) findViewById(R.id.traffic);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        subwayLayout = (LinearLayout) findViewById(R.id.ll_subway);
        trafficLayout = (LinearLayout) findViewById(R.id.ll_traffic);
        seeTimeButton = (TextView) findViewById(R.id.tv_see_time);
        bannerView = (ConvenientBanner) findViewById(R.id.bannerContainer);
        vrLayout = (RelativeLayout) findViewById(R.id.rl_vr);
        topTitleText = (TextView) findViewById(R.id.tv_top);

        hotelId = getIntent().getStringExtra(HOTEL_ID_EXTRA);
        // An empty or missing id asks the activity to finish.
        if (hotelId == null || TextUtils.isEmpty(hotelId)) {
            finish();
        }

        // 设置高度
        int statusBarHeight = ScreenUtil.getStatusBarHeight((Context) getActivity());
        FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        // The title bar height is 48dp plus the status bar. The inner layout gets a top margin
        // equal to the status bar and the height below it, so its content sits below it.
        headerHeight = DensityUtil.dp2px(getActivity(), 48) + statusBarHeight;
        topParams.height = headerHeight;
        topLayout.setLayoutParams(topParams);

        RelativeLayout.LayoutParams inParams = (RelativeLayout.LayoutParams) topInLayout.getLayoutParams();
        inParams.height = headerHeight - statusBarHeight;
        inParams.topMargin = statusBarHeight;
        topInLayout.setLayoutParams(inParams);

        topBgView.setAlpha(0.0f);

        // Gives the tab pager area the screen height minus the header and another 49dp. For
        // example, at 3x density a 1920 px screen with a 72 px status bar gets 1920 - 216 - 147 =
        // 1557 px.
        mainLayout.getLayoutParams().height = DensityUtil.getScreenHeight(this) - headerHeight - DensityUtil.dp2px(this, 49);

        headerScrollView.setTopOffset(headerHeight);
        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int y, int oldY) {
                // The first 100 px of scroll change nothing. After that the fraction rises over
                // one header height and is clamped to 0..1. With a header of 216 px, y = 208 gives
                // 108 / 216 = 0.5, which still counts as light; y = 316 or more gives 1.
                float scale = (y - 100) * 1.0f / headerHeight;

                if (scale > 1) {
                    scale = 1;
                } else if (scale < 0) {
                    scale = 0;
                }

                // The title turns dark only once the fraction passes 0.5 and turns light again at
                // 0.5 or below. The isTitleDark check keeps each switch from repeating on every
                // scroll event.
                if (scale > 0.5 && !isTitleDark) {
                    applyDarkTitle();
                } else if (scale <= 0.5 && isTitleDark) {
                    applyLightTitle();
                }
                // The background alpha follows the clamped fraction, so it is fully clear before
                // 100 px and fully solid one header height later.
                topBgView.setAlpha(scale);
            }
        });

        adjustBannerHeight();


    }


    private void initMap() {
        AMap aMap = mapView.getMap();
        // Clearing first removes a marker left by an earlier load, so a reload does not stack
        // markers.
        aMap.clear();
        aMap.getUiSettings().setZoomControlsEnabled(false);//去掉缩放按钮
        // Latitude and longitude arrive as strings and are parsed here and again for the marker.
        // The camera takes the target, zoom 17, and zero tilt and bearing.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                Double.parseDouble(hotelDetail.data.lat), Double.parseDouble(hotelDetail.data.lng)), 17, 0, 0)));
        LatLng latLng = new LatLng(Double.parseDouble(hotelDetail.data.lat), Double.parseDouble(hotelDetail.data.lng));
        Marker marker =
                aMap.addMarker(new MarkerOptions().position(latLng).title(hotelDetail.data.name).snippet(hotelDetail.data.address)
                        .icon(
                                BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wed_icon_map))));
        marker.showInfoWindow();

        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // The info window view is inflated on first use and then reused, with only its two
                // texts reset for the marker being shown.
                if (infoWindowView == null) {
                    infoWindowView = LayoutInflater.from(WeddingHotelDetailActivity.this).inflate(R.layout.bg_infowindow, null);
                    infoTitleText = (TextView) infoWindowView.findViewById(R.id.tv_title);
                    infoSubtitleText = (TextView) infoWindowView.findViewById(R.id.tv_subtitle);
                }
                infoTitleText.setText(marker.getTitle());
                infoSubtitleText.setText(marker.getSnippet());
                return infoWindowView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // getInfoWindow always returns a view, so this contents callback is not what
                // supplies the window.
                return null;
            }
        });

        // A view laid over the map takes the taps and opens the full map page with this hotel's
        // coordinates, name and address.
        mapClickView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HotelMapActivity.start(WeddingHotelDetailActivity.this, hotelDetail.data.lat, hotelDetail.data.lng, hotelDetail.data.name, hotelDetail.data.address);
            }
        });


    }

    /**
     * Fills the popup with the booking reply's title and remark. The popup fills the screen, takes
     * focus, has a clear background and is not clipped. Its confirm button closes both the popup
     * and the page.
     */
    private void showOrderSuccess(final OrderHotelBean.OrderHotelData orderData) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_appoint_success, null, false);
        TextView titleText = (TextView) popupView.findViewById(R.id.tv_title);
        TextView contentText = (TextView) popupView.findViewById(R.id.tv_pop_content);
        titleText.setText(orderData.title);
        contentText.setText(orderData.remark);
        TextView confirmText = (TextView) popupView.findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successPopup.dismiss();
                finish();
            }
        });
        successPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        successPopup.setBackgroundDrawable(new ColorDrawable(0));
        successPopup.setClippingEnabled(false);
        successPopup.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any countdown still running, so no ticks reach the popup views after
        // the page is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Page stats start only after the detail has loaded and the name is known. onPause ends
        // only a timing started here, so starts and ends stay paired.
        if (!TextUtils.isEmpty(hotelName)) {
            CaseStat.beginHotelTiming(this, hotelId, hotelName);
            hotelTimingStarted = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (hotelTimingStarted) {
            CaseStat.endHotelTiming(this, hotelId, hotelName);
            hotelTimingStarted = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 将标题变为深色
     */
    private void applyDarkTitle() {
        isTitleDark = true;
        backButton.setImageResource(R.drawable.btn_back);
        mImmersionBar.statusBarDarkFont(true).init();
        topTitleText.setText(hotelName);
    }

    /**
     * 将标题变为浅色
     */
    private void applyLightTitle() {
        // Reverses applyDarkTitle: white back icon, light status bar text and an empty top title
        // while the header is mostly clear.
        isTitleDark = false;
        backButton.setImageResource(R.drawable.btn_back_white);
        mImmersionBar.statusBarDarkFont(false).init();
        topTitleText.setText("");
    }

    /**
     * 设置轮播高度
     */
    private void adjustBannerHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        params.height = ScaleUtil.getScaledHeight(375, 281, DensityUtil.getScreenWidth(getActivity()));
        bannerView.setLayoutParams(params);
    }

    /**
     * 初始化轮播图
     */
    private void initBanner(final ArrayList<HotelDetailBean.SlideImage> images) {
        // fillViews always passes at least the cover entry, so this check matters only to other
        // callers.
        if (!ListUtils.isEmpty(images)) {
            // 初始化
            bannerView.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new HotelBannerHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_hotel_banner;
                }
            }, images).setPageIndicator(new int[]{R.drawable.icon_page_indicator, R.drawable.icon_page_indicator_focused});

            // With more than one image the banner auto-turns every 4000 ms, loops and shows page
            // dots. A single image is held still with no dots.
            if (images.size() > 1) {
                bannerView.startTurning(4000);
                bannerView.setCanLoop(true);
                bannerView.setPointViewVisible(true);
            } else {
                bannerView.stopTurning();
                bannerView.setCanLoop(false);
                bannerView.setPointViewVisible(false);
            }

            bannerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The click hands over the position together with the same list given to the
                    // banner, so positions line up with the banner's entries.
                    openPhotoViewer(position, images);
                }
            });
        }
    }

    private void openPhotoViewer(final int position, ArrayList<HotelDetailBean.SlideImage> images) {
        // Works on a copy, so removing the cover below leaves the banner's own list untouched.
        final ArrayList<HotelDetailBean.SlideImage> photos = new ArrayList<>();
        photos.addAll(images);
        // With a panorama, tapping the cover opens pano_url in a web page. Any other tap drops the
        // cover and shifts the index down by one, so banner position 3 opens the viewer at 2.
        // Without a panorama the cover stays and the position is passed as is.
        if (hotelDetail.data.has_pano == 1 && !TextUtils.isEmpty(hotelDetail.data.pano_url)) {
            if (position == 0) {
                // 跳 h5
                BridgeWebViewHallActivity.launchHallWithoutActionBar(this, hotelDetail.data.pano_url, "");
            } else {
                photos.remove(0);
                // 有全景照的带全景
                HotelPhotoViewActivity.start(this, photos, hotelDetail.data.halls, position - 1);
            }
        } else {
            // 不带全景图的普通轮播图
            HotelPhotoViewActivity.start(this, photos, hotelDetail.data.halls, position);
        }
    }

    /**
     * 收藏、取消收藏图标
     */
    private void updateCollectIcon() {
        if (isFavorite) {
            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.plan_icon_selecte_collect));
        } else {
            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.plan_icon_collect));
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        shareHelper = new KfStartHelper(this);
        //预约
        seeHotelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReserveDialog();
            }
        });
        //婚礼搭配
        enjoyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only once the detail has loaded with at least one hall, and opens the
                // compose page for this hotel and its first hall.
                if (hotelDetail != null && hotelDetail.data != null && hotelDetail.data.halls != null && hotelDetail.data.halls.size() > 0) {
                    WeddingComposeActivity.startWithHotelAndHall(WeddingHotelDetailActivity.this, hotelDetail.data.id, hotelDetail.data.halls.get(0).id, false);
                }
            }
        });
        //分享
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a detail with a share block has loaded.
                if (hotelDetail != null && hotelDetail.data != null && hotelDetail.data.share != null) {
                    HotelDetailBean.Share s = hotelDetail.data.share;
                    ShareData shareData = new ShareData();
                    shareData.h5_title = "宴会厅详情";
                    shareData.h5_desc = "描述";
                    shareData.h5_img = "";
                    shareData.h5_url = "https://www.baidu.com";
                    shareData.miniapp_webpage_url = "https://www.baidu.com";
                    shareData.miniapp_user_name = "宴会厅详情";
                    shareData.miniapp_path = "宴会厅详情";
                    shareData.miniapp_hd_image_data = "宴会厅详情";
                    showShareDialog(shareData);
                }
            }
        });
        //喜欢按钮点击事件
        likeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Sends a cancel when already a favorite and a collect otherwise. isFavorite is
                // not touched here; the reply with the matching tag flips it.
                if (hotelDetail != null && hotelDetail.data != null && hotelDetail.data.id != null && !TextUtils.isEmpty(hotelDetail.data.id)) {
                    RecordRequester cmodule = new RecordRequester(WeddingHotelDetailActivity.this, WeddingHotelDetailActivity.this);
                    if (isFavorite) {
                        cmodule.sendRecordUpdate("hotel", "favorite", hotelDetail.data.id, cancelCollectRequestTag);
                    } else {
                        cmodule.sendRecordRequest("hotel", "favorite", hotelDetail.data.id, collectionRequestTag);
                    }
                }
            }
        });
        // This looks up the same view id as backButton, so the back arrow whose image the title
        // styles swap is also the one that closes the page.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //查看档期
        seeTimeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (hotelDetail != null && hotelDetail.data != null && hotelDetail.data.share != null) {
                    // The chat card reuses the share block's image, title, text and link, and adds
                    // the minimum table price in the same format fillViews uses.
                    CardInfo card = new CardInfo(hotelDetail.data.share.image, hotelDetail.data.share.title, hotelDetail.data.share.content, "¥" + hotelDetail.data.price_min + "/桌起", hotelDetail.data.share.url);
                    shareHelper.setCard(card);
                    ImMessageSender mSender = new ImMessageSender(WeddingHotelDetailActivity.this, WeddingHotelDetailActivity.this, shareHelper);
                    // The chat session id joins "peltebex_", the stored hladcode and the user's IM
                    // id with underscores.
                    mSender.startChat("peltebex_" + AddressPrefs.getAddressValue("hladcode") + "_" + UserInfoCache.getUserInfo(WeddingHotelDetailActivity.this).im_user_id);
                }
            }
        });
    }

    /**
     * 构建tab
     */
    private void initTabs() {
        // The tabs and fragments are built only on the first successful load. Later loads take the
        // else branch and just rebind the fragments that are already added.
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
            tabTitles.clear();
            fragments.clear();
            if (hotelDetail.data.halls != null) {
                // Each title carries its list size; for example, three halls give "宴会厅(3)".
                tabTitles.add("宴会厅(" + hotelDetail.data.halls.size() + ")");
            }
            if (hotelDetail.data.menus != null) {
                tabTitles.add("婚宴菜单(" + hotelDetail.data.menus.size() + ")");
            }
            // Both fragments are added whether or not their list is null, while a title is added
            // only for a non-null list.
            fragments.add(HotelHallFragment.newInstance(hotelDetail.data.halls));
            fragments.add(HotelMenuFragment.newInstance(hotelDetail.data.menus));
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return tabTitles == null ? 0 : tabTitles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(tabTitles.get(index));
                    simplePagerTitleView.setTextSize(17);
                    // Each title is half the screen width, so two tabs span the full width.
                    simplePagerTitleView.setWidth(DensityUtil.getScreenWidth(context) / 2);
                    simplePagerTitleView.setMinScale(0.88f);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#fe3e62"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 20));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 2));
                    indicator.setYOffset(UIUtil.dip2px(context, 2));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_comnav_indicator));
                    return indicator;
                }
            });

            magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // Hands the header scroll view the inner scroll view of the newly shown page,
                    // so that scrolling continues into that list. Every page must be a
                    // ItemRenderer, or the cast throws.
                    headerScrollView.setCurrentScrollableContainer(new ScrollableContainer.OnScrollableContainerListener() {
                        @Override
                        public View getScrollableView() {
                            return ((ItemRenderer) fragments.get(position)).registerEventBus();
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // ViewPager does not call onPageSelected for the page shown at start, so the first
            // page's scroll view is handed over here.
            headerScrollView.setCurrentScrollableContainer(new ScrollableContainer.OnScrollableContainerListener() {
                @Override
                public View getScrollableView() {
                    return ((ItemRenderer) fragments.get(0)).registerEventBus();
                }
            });

        } else {
            // 刷新列表
            for (Fragment fragment : fragments) {
                // Only fragments that are attached and implement ItemRenderer are rebound.
                if (fragment != null && fragment.isAdded() && fragment instanceof ItemRenderer) {
                    ((ItemRenderer) fragment).bindData(null);
                }
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        // Counts 60000 ms in 1000 ms steps. Each tick shows whole seconds left, so 59400 ms left
        // shows "59s".
        codeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeText != null) {
                    sendCodeText.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {

                // The views exist only after the booking popup has been built, so a finish before
                // that does nothing. This branch re-enables the inputs that sendVerCode locked and
                // cancels the timer.
                if (sendCodeText != null && phoneEdit != null) {
                    sendCodeText.setTextColor(ContextCompat.getColor(WeddingHotelDetailActivity.this, R.color.a666666));
                    sendCodeText.setText("重新获取");
                    sendCodeText.setGravity(Gravity.RIGHT);
                    sendCodeText.setClickable(true);
                    phoneEdit.setEnabled(true);
                    clearButton.setEnabled(true);
                    codeTimer.cancel();
                }
            }
        };
    }

    /**
     * 显示预约dialog
     */
    private void showReserveDialog() {
        // Inflates a new view on each call and points the input fields at it. submitReservation,
        // sendVerCode and the timer all read these fields, so they always act on the latest popup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_appoint, null, false);
        nameEdit = (EditText) contentView.findViewById(R.id.et_name);
        // The shared layout hides the name row, which only this booking asks for.
        nameEdit.setVisibility(View.VISIBLE);
        phoneEdit = (EditText) contentView.findViewById(R.id.et_number);
        codeEdit = (EditText) contentView.findViewById(R.id.et_code);
        sendCodeText = (TextView) contentView.findViewById(R.id.tv_send_code);
        clearButton = (ImageView) contentView.findViewById(R.id.iv_clear);
        View bgButton = contentView.findViewById(R.id.bg_pop);
        TextView confirmText = (TextView) contentView.findViewById(R.id.tv_confirm);
        codeLayout = (LinearLayout) contentView.findViewById(R.id.ll_code);
        // The cached phone is filled in before the watcher is attached, so this prefill does not
        // run the watcher.
        if (!TextUtils.isEmpty(userPhone)) {
            phoneEdit.setText(userPhone);
        }
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString().trim();
                // The code row appears only for an 11-character number that differs from the
                // user's cached phone. Typing the user's own number, or anything of another
                // length, hides it.
                if (phone.length() == 11 && !phone.equals(userPhone)) {
                    codeLayout.setVisibility(View.VISIBLE);
                } else {
                    codeLayout.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Setting an empty text runs the watcher, which hides the code row again.
                phoneEdit.setText("");
            }
        });
        sendCodeText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                sendVerCode();
            }
        });
        confirmText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The action report below is sent whether or not submitReservation passed its
                // checks.
                submitReservation();
                //统计
                ActionRecordRequest.reportAction("reserve_hotel", hotelDetail.data.id);
            }
        });
        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reservePopup != null) {
                    reservePopup.dismiss();
                }
            }
        });
        // A focusable popup anchored to the bottom of the window. A background drawable is set so
        // that touches outside can dismiss it.
        reservePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        reservePopup.setAnimationStyle(R.style.popwin_anim_style);
        reservePopup.setOutsideTouchable(true);
        reservePopup.setBackgroundDrawable(new BitmapDrawable());
        reservePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This second soft input call replaces the mode set just above, so resize is the mode in
        // effect.
        reservePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reservePopup.showAtLocation(mDecorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 检测输入，提交预约
     */
    private void submitReservation() {
        // The checks run in this order: name, phone present, phone format, then the code. Each
        // failure shows a toast and returns before any request is sent.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), "请输入您的姓名");
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WeddingHotelDetailActivity.this, "请输入您的手机号");
            return;
        }
        if (!PhoneValidator.isMobilePhone(phone)) {
            ToastUtil.show(WeddingHotelDetailActivity.this, "请输入正确的手机号");
            return;
        }
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("hotel_id", hotelDetail.data.id).addUrlPart("reserve").add("name", name).add("phone", phone).build();
        // A code is asked for only when the phone differs from the cached user phone. It must be
        // all digits and at most 6 characters, so "12a4" and "1234567" are both refused.
        if (!phone.equals(userPhone)) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(WeddingHotelDetailActivity.this, "请输入验证码");
                return;
            }
            if (!isDigits(code) || code.length() > 6) {
                ToastUtil.show(WeddingHotelDetailActivity.this, "请输入正确的验证码");
                return;
            }
            entity.add("code", codeEdit.getText().toString().trim());
        }

        // The keyboard is hidden before the request; the reply is handled under
        // orderHotelRequestTag.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4001, 3002, 5002, orderHotelRequestTag, entity, ApiConstants.HOTEL_RESERVE, OrderHotelBean.class, this);
    }

    public boolean isDigits(String str) {
        // Matches zero or more digits, so an empty string also passes. submitReservation checks
        // for an empty code before calling this.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 发送验证码
     */
    private void sendVerCode() {
        HLRequestParamsEntity entity = buildPhoneParams();
        // Nothing changes unless buildPhoneParams accepts the phone. The phone field and clear
        // button are locked so the number cannot change while a code is pending, and the countdown
        // starts before the request goes out.
        if (entity != null) {
            sendCodeText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
            sendCodeText.setGravity(Gravity.CENTER);
            sendCodeText.setClickable(false);
            sendCodeText.setText(60 + "s");
            phoneEdit.setEnabled(false);
            clearButton.setEnabled(false);
            codeTimer.start();
            HttpRequestClient.getInstance(this).requestDefault(2002, 4002, verCodeRequestTag, entity, ApiConstants.VERIFY_CODE, VerCodeBean.class, this);
        }
    }

    /**
     * Returns null after a toast when the phone is empty or fails PhoneValidator. Otherwise it
     * returns the built parameters with the phone and the type "reserve".
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        } else if (!PhoneValidator.isMobilePhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        } else {
            params.add("phone", phone);
            params.add("type", "reserve");
            return params.build();
        }
    }


}
