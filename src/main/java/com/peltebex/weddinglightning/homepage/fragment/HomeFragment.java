/*
 * Builds and runs the home tab: a header with search, scan, city and message controls over a
 * scrolling list of home sections, with a slide banner behind the top of the list. initView looks
 * up the list, runs g() to wire the header and scroll listener, then registers one binder per
 * section bean type against the shared items list. dismissProgressDialog resets the header and
 * requests the home data; the success callback stores the HomeBean, and bindHomeData refills the
 * items and sets up the banner from its slides. The scroll listener reads the offset that
 * initImmersionBar keeps in scrollOffset to fade the header and slide the banner out. City change
 * events reload the page at once when it is in front, or defer the reload otherwise.
 */
package com.peltebex.weddinglightning.homepage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.config.BannerHelper;
import com.peltebex.weddinglightning.eventbus.CityChangeEvent;
import com.peltebex.weddinglightning.eventbus.IndexFlagPair;
import com.peltebex.weddinglightning.homepage.ChooseCityActivity;
import com.peltebex.weddinglightning.homepage.HomePageActivity;
import com.peltebex.weddinglightning.homepage.bean.BannerBean;
import com.peltebex.weddinglightning.homepage.bean.home.HomeBean;
import com.peltebex.weddinglightning.homepage.bean.home.HomeData;
import com.peltebex.weddinglightning.homepage.bean.home.ServiceFlow;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexHotelBrandBean;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexHotelMonthBean;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexHotelWeddingBean;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexVideoBean;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexVrBean;
import com.peltebex.weddinglightning.homepage.binder.BannerAdBinder;
import com.peltebex.weddinglightning.homepage.binder.home.HotelBrandBinder;
import com.peltebex.weddinglightning.homepage.binder.home.HotelWeddingBinder;
import com.peltebex.weddinglightning.homepage.binder.home.MonthRecommendBinder;
import com.peltebex.weddinglightning.homepage.binder.home.ServiceFlowBinder;
import com.peltebex.weddinglightning.homepage.binder.home.VideoPanelBinder;
import com.peltebex.weddinglightning.homepage.binder.home.WeddingVrPanelBinder;
import com.peltebex.weddinglightning.hotel.HotelSearchListActivity;
import com.peltebex.weddinglightning.zxing.MipCaptureActivity;
import com.common.log.Logger;

import java.util.List;

import library.base.bean.BaseHaloBean;
import library.util.ClickFilter;
import library.common.util.ScaleUtil;
import library.util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.view.LoadingImageView;
import library.view.bageview.QBadgeView;
import com.peltebex.weddinglightning.homepage.binder.BannerImageHolder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    /**
     * Tag given to the request client; the client hands it back as the url argument of
     * onRequestSuccess, which switches on it to route the home response.
     */
    private static final String HOME_LIST_TAG = "REQUEST_HOME_LIST";
    /**
     * Failures reported under this tag are swallowed in onRequestFailed, and its success branch
     * does nothing.
     */
    private static final String USER_NOTICE_TAG = "REQUEST_USER_NOTICE";
    /**
     * Last successful home response; bindHomeData reads it and returns early while it or its data
     * is null.
     */
    private HomeBean homeBean;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * 消息角标
     */
    private QBadgeView badgeView;
    /***
     * 定位
     */
    private HLTextView locationText;
    private ConvenientBanner bannerView;
    private ImageView logoImage;
    /**
     * 布局管理器
     */
    private HLLinearLayoutManager layoutManager;
    /**
     * The same Items instance is passed to the adapter through setItems, so bindHomeData clears
     * and refills it in place and then notifies the adapter; assigning a new list to this field
     * would leave the adapter showing the old one.
     */
    private Items items = new Items();
    private ImageView serviceIcon;
    /**
     * 扫一扫
     */
    private ImageView scanIcon;
    /**
     * 搜索栏
     */
    private LinearLayout searchLayout;
    private View topBackground;
    private View colorBackground;
    private CardView topCard;
    private RelativeLayout topLayout;
    private FrameLayout bannerFrame;
    /**
     * 累计滑动距离
     */
    private int scrollOffset;

    /**
     * Plain factory with no arguments; the fragment carries no bundle state.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Looks up the header views, wires their taps, sizes the header for the status bar and adds
     * the list scroll listener. It calls recyclerView.addOnScrollListener, so it must run after
     * initView has assigned recyclerView, as it does.
     */
    private void g() {
        //标题部分组件
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        // Search bar tap opens hotel search.
        searchLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HotelSearchListActivity.launch(getActivity());
            }
        });
        scanIcon = (ImageView) rootView.findViewById(R.id.iv_nav_scan);
        // 扫一扫
        scanIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                //防止重复点击
                if (!ClickFilter.isFastClickWithin(1000)) {
                    // Asks for the camera group at runtime, with PermissionResumeDialog as the
                    // rationale; the scanner opens only once the permission is granted. On denial
                    // the settings dialog appears only when hasAlwaysDeniedPermission reports a
                    // permanent denial, so a plain denial only logs. The whole request sits behind
                    // the ClickFilter check with 1000, so repeated taps do not stack requests.
                    com.yanzhenjie.permission.AndPermission.with(getActivity()).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA)
                            .rationale(new PermissionResumeDialog())
                            .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    Logger.error("permission", "camera:授权拍照权限");
                                    MipCaptureActivity.start(getActivity());
                                }
                            })
                            .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                                @Override
                                public void onAction(@NonNull List<String> permissions) {
                                    Logger.error("permission", "camera:拒绝拍照权限");
                                    if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                                        PermissionDialogs.showPermissionDeniedDialog(getActivity(), permissions);
                                    }
                                }
                            }).start();
                }
            }
        });
        bannerFrame = (FrameLayout) rootView.findViewById(R.id.bannerFrameLayout);

        locationText = (HLTextView) getView().findViewById(R.id.tv_location);
        // Opens the city picker and records an analytics event with the current city name from
        // AddressPrefs "halo_name". The chosen city comes back through a CityChangeEvent, handled
        // in onCityChange.
        locationText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                ChooseCityActivity.start(getActivity());
                CommonParams.putCommonParams(getContext(), "main_city_icon_click", new DataEventParams().putParams("city_name", AddressPrefs.getAddressValue("halo_name")));
            }
        });
        scanIcon = (ImageView) rootView.findViewById(R.id.iv_nav_scan);
        serviceIcon = (ImageView) rootView.findViewById(R.id.iv_nav_service);
        serviceIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Logged-in users open the message conversation; others get the quick login
                // prompt. The cast requires the host activity to be a HaloBaseHttpAppActivity.
                if (UserLoginBean.isLogin()) {
                    new ImConversationRequest((HaloBaseHttpAppActivity) getActivity()).openImIds("my_message");
                } else {
                    LoginGuard.getInstance().showQuickLogin(getActivity());
                }
            }
        });
        topBackground = rootView.findViewById(R.id.bg_top);
        colorBackground = rootView.findViewById(R.id.bg_color);
        topCard = (CardView) rootView.findViewById(R.id.card_top);
        //按状态栏高度调整顶部布局
        FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) topCard.getLayoutParams();
        int height = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        // On KitKat and later the header height, the color band height and the card's top margin
        // each grow by the status bar height, so they sit below the status bar; older versions use
        // the bare dimensions. For example, if dp_44 resolves to 132px and the status bar is 72px,
        // topLayout becomes 204px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topLayout.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.dp_44) + height);
            colorBackground.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.dp_130) + height);
            topParams.topMargin = (int) (height + getResources().getDimension(R.dimen.dp_59));
        } else {
            topLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_44);
            colorBackground.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_130);
            topParams.topMargin = (int) getResources().getDimension(R.dimen.dp_59);
        }
        //RecyclerView滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds each dy to the running offset; initImmersionBar replaces it with the exact
                // value while item 0 is on screen, so summed drift only matters after the first
                // item has scrolled off.
                scrollOffset += dy;
                // Between 0 and 300 the header alpha is offset/300. At 150 the alpha is 0.5, which
                // takes the dark branch: dark status bar font, black icons and the grey search
                // background. At 120 the alpha is 0.4 and the light styling stays. Each branch
                // also posts IndexFlagPair with 2 and the same dark flag. The casts need the host
                // to be HomePageActivity.
                if (initImmersionBar() >= 0 && initImmersionBar() <= 300) {
                    topBackground.setAlpha(initImmersionBar() / 300f);
                    if (initImmersionBar() / 300f >= 0.5) {
                        ((HomePageActivity) getActivity()).mImmersionBar.statusBarDarkFont(true).init();
                        EventBus.getDefault().post(new IndexFlagPair(2, true));
                        serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_nav_service_black));
                        scanIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_nav_scan_black));
                        searchLayout.setBackgroundResource(R.drawable.btn_f8f8fa_bg_c15dp);
                    } else {
                        ((HomePageActivity) getActivity()).mImmersionBar.statusBarDarkFont(false).init();
                        EventBus.getDefault().post(new IndexFlagPair(2, false));
                        serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_nav_service));
                        scanIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_nav_scan));
                        searchLayout.setBackgroundResource(R.drawable.btn_ffffff_bg_c15dp);
                    }
                } else if (initImmersionBar() > 300) {
                    topBackground.setAlpha(1f);
                    ((HomePageActivity) getActivity()).mImmersionBar.statusBarDarkFont(true).init();
                    EventBus.getDefault().post(new IndexFlagPair(2, true));
                    serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_nav_service_black));
                    scanIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_nav_scan_black));
                    searchLayout.setBackgroundResource(R.drawable.btn_f8f8fa_bg_c15dp);
                }
                // While the offset is no more than the banner frame height, the banner and color
                // band move up by exactly the offset; for example, an offset of 100 with a 400px
                // frame puts both at y = -100. Beyond that, each is pinned at minus its own
                // height. The getY check skips the repeated setY calls on later scroll events.
                if (initImmersionBar() <= bannerFrame.getHeight()) {
                    //根据recyclerview滑动的高度 进行banner的滑出效果
                    bannerFrame.setY(-initImmersionBar());
                    colorBackground.setY(-initImmersionBar());
                } else {
                    if (bannerFrame.getY() != -bannerFrame.getHeight()) {
                        bannerFrame.setY(-bannerFrame.getHeight());
                        colorBackground.setY(-colorBackground.getHeight());
                    }
                }
            }
        });


    }

    /**
     * Sends an empty parameter set to the home endpoint with the four numeric codes passed through
     * unchanged. The response is parsed into HomeBean and delivered to this fragment's callbacks
     * under HOME_LIST_TAG.
     */
    private void requestHomeList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002, 5002,
                HOME_LIST_TAG, entity, ApiConstants.HOME_V2_URL, HomeBean.class, this);
    }

    /**
     * Rebuilds the section list from homeBean. The guard skips binding while there is no data or
     * the fragment is detached, since the method below uses the activity, its resources and its
     * views.
     */
    private void bindHomeData() {
        if (homeBean == null || homeBean.data == null || getActivity() == null) {
            return;
        }
        items.clear();
        showContent();
        // Held final so the banner listeners below can read the slide list when a page changes or
        // is clicked.
        final HomeData homeData = homeBean.data;
        //酒店品牌
        items.add(homeData.position.shan_index_hotel_brand);
        //酒店婚宴
        items.add(homeData.position.shan_index_hotel_wedding);
        //VR
        items.add(homeData.position.shan_index_vr);
        //视频
        items.add(homeData.position.shan_index_video);
        //流程配置
        if (!ListUtils.isEmpty(homeData.ad.body)) {
            ServiceFlow flow = new ServiceFlow();
            //流程标题
            if (!ListUtils.isEmpty(homeData.ad.body)) flow.title = homeData.ad.body.get(0).title;
            flow.banner = homeData.ad.body;
            items.add(flow);
        }
        //月度推荐
        items.add(homeData.position.shan_index_hotel_month);

        //底部广告
        BannerBean bannerBean = new BannerBean();
        bannerBean.banner = homeData.ad.bottom;
        bannerBean.default_img_type = LoadingImageView.Type.BIG;
        items.add(bannerBean);

        // The top carousel is configured only when slides exist; with none, bannerView is left
        // untouched.
        if (!ListUtils.isEmpty(homeData.ad.slide)) {
            //设置根据图片比例指定ConvenientBanner高度
            FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
            // The height is scaled from the first slide's source width and height to a target
            // width equal to the screen width minus two dp_20 margins; every slide is shown at
            // this one height.
            bannerParams.height = ScaleUtil.getScaledHeight(homeData.ad.slide.get(0).src_width, homeData.ad.slide.get(0).src_height, (int) (ScreenUtil.getScreenWidth(getActivity()) - 2 * getResources().getDimension(R.dimen.dp_20)));
            bannerView.setLayoutParams(bannerParams);
            //颜色背景
            if (!TextUtils.isEmpty(homeData.ad.slide.get(0).color)) {
                // The band takes the first slide's color when it has one. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                colorBackground.setBackgroundColor(Color.parseColor(homeData.ad.slide.get(0).color));
            }
            // Each page is built from the slide list by a BannerImageHolder using the MIDDLE
            // placeholder type, with the two indicator drawables at BannerHelper's small size.
            bannerView.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public int getLayoutId() {
                    return R.layout.item_localimage;
                }

                @Override
                public com.bigkoo.convenientbanner.holder.Holder createHolder(View itemView) {
                    return new BannerImageHolder(itemView).setImageType(LoadingImageView.Type.MIDDLE);
                }
            }, homeData.ad.slide).setPageIndicator(new int[]{R.drawable.icon_page_indicator_5dp, R.drawable.icon_page_indicator_focused_5dp}, BannerHelper.getSmallDp());


            BannerHelper.setupIndicatorPadding(bannerView);
            BannerHelper.setIndicatorBottomMargin(bannerView, (int) getContext().getResources().getDimension(R.dimen.dp_8));

            // With more than one slide, the banner turns every 4000 ms, loops and shows its dots.
            // A single slide stays still, without looping or dots.
            if (homeData.ad.slide.size() > 1) {
                bannerView.startTurning(4000L);
                bannerView.setCanLoop(true);
                bannerView.setPointViewVisible(true);
            } else {
                bannerView.stopTurning();
                bannerView.setCanLoop(false);
                bannerView.setPointViewVisible(false);
            }
            bannerView.setOnPageChangeListener(new com.bigkoo.convenientbanner.listener.OnPageChangeListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                // Position indexes the slide list directly. A slide without a color keeps the band
                // color of the previous page.
                @Override
                public void onPageSelected(int position) {
                    //轮播图切换时 对应背景色切换
                    if (!TextUtils.isEmpty(homeData.ad.slide.get(position).color)) {
                        colorBackground.setBackgroundColor(Color.parseColor(homeData.ad.slide.get(position).color));
                    }
                }
            });
            //banner事件
            bannerView.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Tap handling is delegated to BannerHelper, followed by an analytics event
                    // built from the same slide.
                    BannerHelper.handleBannerClick(homeData.ad.slide.get(position), getActivity());
                    CommonParams.putCommonParams(getActivity(), "main_banner_click", new DataEventParams().setBannerParams(homeData.ad.slide.get(position)));
                }
            });
            BannerHelper.setupIndicatorPadding(bannerView);

        }

        // One full refresh after the list is rebuilt; there are no per-item change notifications.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    /**
     * Delivered on the main thread; it depends on setOpenEventBus(true) in initView. The label
     * updates right away. When the page is in front, dismissProgressDialog reloads at once;
     * otherwise requestReloadOnResume defers the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChange(CityChangeEvent event) {
        locationText.setText(AddressPrefs.getAddressValue("halo_name"));
        if (isFront()) {
            dismissProgressDialog();
        } else {
            this.requestReloadOnResume();
        }
    }

    /**
     * Adds nothing to the base initialization.
     */
    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 获取滑动距离
     */
    public int initImmersionBar() {
        // Returns the scroll offset accumulated from the dy values of scroll events. While the
        // first item is visible, the offset is taken exactly from its top.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        //拿到当前屏幕可见的第一个View
        View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // While item 0 is visible, its top gives the exact offset; for example, a top of -120 sets
        // scrollOffset to 120 and discards any summed drift. Once item 0 is off screen, the value
        // summed from dy stands.
        if (firstVisibleItemPosition == 0 && firstVisibleItem != null) {
            scrollOffset = -firstVisibleItem.getTop();
        }
        return scrollOffset;
    }

    /**
     * EventBus is enabled first. g() runs right after the list is found because it attaches the
     * scroll listener, and the layout manager it later reads is set before any scroll can happen.
     * bannerView is looked up last; only bindHomeData uses it, after a response.
     */
    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_home);
        //初始化标题及子控件
        g();
        adapter = new MultiTypeAdapter();
        if (recyclerView != null) {
            //设置布局管理器
            layoutManager = new HLLinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            //设置默认动画
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Declares that adapter changes do not resize the RecyclerView itself, so full
            // refreshes skip a relayout of the list's own bounds.
            recyclerView.setHasFixedSize(true);
            adapter =new MultiTypeAdapter();
            //adapter中注册对应的binder
            adapter.register(ShanIndexHotelBrandBean.class, new HotelBrandBinder());
            adapter.register(ShanIndexHotelWeddingBean.class, new HotelWeddingBinder());
            adapter.register(ShanIndexVrBean.class, new WeddingVrPanelBinder());
            adapter.register(ShanIndexVideoBean.class, new VideoPanelBinder());
            adapter.register(ServiceFlow.class, new ServiceFlowBinder());
            adapter.register(ShanIndexHotelMonthBean.class, new MonthRecommendBinder());
            adapter.register(BannerBean.class, new BannerAdBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
        bannerView = (ConvenientBanner) rootView.findViewById(R.id.bannerContainer);
    }
    //页面重置
    @Override
    public void dismissProgressDialog() {
        // Overridden as the page reset: it hides the header background, refreshes the city label
        // and shows the loading state.
        super.dismissProgressDialog();
        //还原背景去处
        topBackground.setAlpha(0);
        locationText.setText(AddressPrefs.getAddressValue("halo_name"));
        //显示加载中
        showLoadingState();
        // Requests data only when an area code "hladcode" is stored; without one, the page stays
        // in the loading state.
        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            requestHomeList();
        }
    }

    @Override
    public void onRequestFailed(String tag, int statusCode, String message, BaseHaloBean baseHaloBean) {
        // Failures under the notice tag stay silent; all others go to the base handling.
        if (USER_NOTICE_TAG.equals(tag)) {
            return;
        } else
            super.onRequestFailed(tag, statusCode, message, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String url, int requestCode, String message, BaseHaloBean baseHaloBean) {
        // The base class handles the response first. For the home tag, an iRet of "1" means
        // success: the bean is stored and bound. Any other value shows the failed state and toasts
        // the server's info through the application context.
        super.onRequestSuccess(url, requestCode, message, baseHaloBean);
        switch (url) {
            case HOME_LIST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    homeBean = (HomeBean) baseHaloBean;
                    bindHomeData();
                } else {
                    showFailedState();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case USER_NOTICE_TAG:
                if ("1".equals(baseHaloBean.iRet)) {

                }
                break;
        }
    }

    /**
     * Only delegates; this class does no resume-time work of its own.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
