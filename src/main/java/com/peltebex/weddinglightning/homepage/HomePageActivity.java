/*
 * Hosts five tab fragments in a CommonTabLayout, starting on the home tab at index 2, and keeps
 * selectedTab in step with tab clicks, EventBus page events, pending indexes applied in onResume,
 * and saved state. Each tab choice also sets the status bar font and shows or hides tabContainer.
 * requestNetData decides whether a city is known: it shows content when a region code is stored,
 * opens ChooseCityActivity when no location code exists, and otherwise asks the server whether the
 * located city is open, storing the answer in onRequestSuccess. A local receiver reloads data on
 * login and finishes the activity on logout. setView may restore the index before initView finds
 * the views and builds the tabs, and initData then handles pending detail and push links.
 */
package com.peltebex.weddinglightning.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.common.log.Logger;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.invitationcard.manager.CardBroadcastManager;
import com.peltebex.weddinglightning.MiddleActivity;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LocationManager;
import com.peltebex.weddinglightning.baserooter.manager.stat.LoginStat;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.config.BannerHelper;
import com.peltebex.weddinglightning.eventbus.ChangeStatusBarColor;
import com.peltebex.weddinglightning.eventbus.CityChangeEvent;
import com.peltebex.weddinglightning.eventbus.HomeChangePageEvent;
import com.peltebex.weddinglightning.eventbus.IndexFlagPair;
import com.peltebex.weddinglightning.eventbus.OnHomePageChange;
import com.peltebex.weddinglightning.eventbus.OnHomeSearch;
import com.peltebex.weddinglightning.homepage.bean.CityOpenBean;
import com.peltebex.weddinglightning.homepage.bean.TabEntity;
import com.peltebex.weddinglightning.homepage.fragment.HomeFragment;
import com.peltebex.weddinglightning.homepage.fragment.HotelListFragment;
import com.peltebex.weddinglightning.homepage.fragment.MineFragment;
import com.peltebex.weddinglightning.homepage.fragment.PlanFragment;
import com.peltebex.weddinglightning.homepage.fragment.StoreFragment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.bugly.beta.Beta;
import com.tencent.qcloud.tlslibrary.activity.ImgCodeActivity;
import com.tencent.qcloud.tlslibrary.helper.Util;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

import library.util.ClickFilter;
import library.util.UserPreferenceUtil;
import library.base.bean.BaseHaloBean;
import library.bean.BannerItem;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.RequestManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSUserInfo;

public class HomePageActivity extends HaloBaseHttpAppActivity {

    /**
     * Bundle key under which onSaveInstanceState stores selectedTab and from which
     * selectTabFromBundle reads it back.
     */
    private static final String SELECT_INDEX_KEY = "prv_select_index";
    public static final String MESSAGE_RECEIVED_ACTION = "message_received_action";
    public static final String MESSAGE_RECEIVED_DATA = "message_received_data";
    /**
     * Tags the city-open request so onRequestSuccess can tell its response from other requests
     * handled by the same callback.
     */
    private static final String CITY_OPEN_ACTION = "CD_CITY_ISOPEN";
    /**
     * Static link target that initData passes to MiddleActivity.openDetail; initData resets
     * pendingType to null after that call.
     */
    public static String pendingType = null;
    public static String pendingValue = null;
    private CommonTabLayout tabLayout;
    private FrameLayout tabContainer;
    private long lastBackPressTime;
    /**
     * The titles, both icon arrays and the fragments list are parallel: position i in each
     * describes the same tab, so all four must keep five entries in the same order.
     */
    private String[] tabTitles = {"婚宴", "婚庆", "首页", "到店", "我的"};
    /**
     * Starts at 2, the home tab in the middle; the tab listener, onHomeChangePage, onResume and
     * state restore all overwrite it.
     */
    private int      selectedTab      = 2;
    /**
     * Index 2 uses the same drawable as in tabIconsSelected, so the home icon looks the same
     * whether or not it is selected.
     */
    private int[]    tabIconsUnselected = new int[]{R.drawable.tabbar_hotel, R.drawable.tabbar_wedding, R.drawable.tabbar_home_index_s, R.drawable.tabbar_store,R.drawable.tabbar_my};
    private int[]    tabIconsSelected = new int[]{R.drawable.tabbar_hotel_s, R.drawable.tabbar_wedding_s, R.drawable.tabbar_home_index_s, R.drawable.tabbar_store_s,R.drawable.tabbar_my_s};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Filled by initFragments in tab order; the tab layout shows the fragment at the selected
     * index.
     */
    private ArrayList<Fragment> fragments = new ArrayList();
    private LocalReceiver receiver;

    /**
     * The slide animation is applied only when the caller is an Activity; from any other Context
     * the screen opens with the default transition.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, HomePageActivity.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * On a first launch the bundle is null, so selectedTab keeps its default of 2.
     */
    private void restoreSelectedTab(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectTabFromBundle(savedInstanceState);
        }
    }

    /**
     * The response comes back through onRequestSuccess with action CITY_OPEN_ACTION and is parsed
     * as CityOpenBean.
     */
    private void requestCityOpen(String code) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("city_id", code)
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002, 5002, CITY_OPEN_ACTION, entity, ApiConstants.REGION_OPEN_URL, CityOpenBean.class, this);
    }

    private void requestLocationPermission() {
        // A second call within 1000 ms of the previous one is ignored, so a quick double tap does
        // not open the permission flow twice.
        if (!ClickFilter.isFastClickWithin(1000)) {
            AndPermission.with(this).runtime().permission(Permission.Group.LOCATION)
                    .rationale(new PermissionResumeDialog())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Logger.e("permission", "location:授权定位权限");
                            LocationManager.getInstance().startLocation(new LocationManager.LocationCallback() {
                                @Override
                                public void onSuccess() {
                                    Logger.e("location", "location:定位成功");
                                }

                                @Override
                                public void onFailure() {
                                    Logger.e("location", "location:定位失败");
                                }
                            });
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            Logger.e("permission", "location:拒绝定位权限1");
                            // The settings dialog is shown only when the denial is permanent; a
                            // plain denial is just logged.
                            if (AndPermission.hasAlwaysDeniedPermission(HomePageActivity.this, permissions)) {
                                PermissionDialogs.showPermissionDeniedDialog(HomePageActivity.this, permissions);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Rebuilds the tab entities from the parallel arrays, clearing first so a repeated call does
     * not add tabs twice.
     */
    private void initTabs() {
        tabEntities.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIconsSelected[i], tabIconsUnselected[i]));
        }
        // Fragments must exist before setTabData, which receives the list together with the
        // R.id.fl_change container.
        initFragments();
        tabLayout.setTabData(tabEntities, this, R.id.fl_change, fragments);
        // selectedTab may already hold a restored index from setView, so the restored tab is shown
        // instead of always the home tab.
        tabLayout.setCurrentTab(selectedTab);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Any playing video is stopped on every tab switch so playback does not continue
                // behind another tab.
                GSYVideoManager.releaseAllVideos();
                selectedTab = position;
                // Tabs 0 and 1 use dark status bar text and tabs 3 and 4 use light text; tab 2
                // uses the statusBarDarkFont field set by IndexFlagPair events, and it is the only
                // tab that hides tabContainer.
                switch (position){
                    case 0:
                        mImmersionBar.statusBarDarkFont(true).init();
                        tabContainer.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mImmersionBar.statusBarDarkFont(true).init();
                        tabContainer.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mImmersionBar.statusBarDarkFont(statusBarDarkFont).init();
                        tabContainer.setVisibility(View.GONE);
                        // Only tabs 2, 3 and 4 record a click event; tabs 0 and 1 record nothing.
                        CommonParams.putCommonParams(HomePageActivity.this, "tab_main_icon", new DataEventParams());
                        break;
                    case 3:
                        mImmersionBar.statusBarDarkFont(false).init();
                        tabContainer.setVisibility(View.VISIBLE);
                        CommonParams.putCommonParams(HomePageActivity.this, "tab_store_icon", new DataEventParams());
                        break;
                    case 4:
                        mImmersionBar.statusBarDarkFont(false).init();
                        tabContainer.setVisibility(View.VISIBLE);
                        CommonParams.putCommonParams(HomePageActivity.this, "tab_mine_icon", new DataEventParams());
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * The order here fixes which fragment belongs to each tab index and must match tabTitles.
     */
    private void initFragments() {
        fragments.clear();

        fragments.add(new HotelListFragment());
        fragments.add(new PlanFragment());
        fragments.add(new HomeFragment());
        fragments.add(new StoreFragment());
        fragments.add(new MineFragment());
    }

    private void registerLocalReceiver() {
        // The null check makes a repeated call register only one receiver.
        if (receiver == null) {
            receiver = new LocalReceiver();
            List<String> actions = new ArrayList<>();
            actions.add("halo_houselogin_success");
            actions.add("halo_houseexit_login_success");
            actions.add(MESSAGE_RECEIVED_ACTION);
            CardBroadcastManager.getInstance().registerAll(this, actions, receiver);
        }
    }

    private void unregisterLocalReceiver() {
        // Unregisters only when a receiver was created by registerLocalReceiver.
        if (receiver != null) {
            CardBroadcastManager.getInstance().unregister(this, receiver);
        }
    }

    /**
     * 登录成功后请求数据，退出登录后关闭页面
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    // A login broadcast reloads data through requestNetData and a logout broadcast
                    // closes the activity; MESSAGE_RECEIVED_ACTION is matched but triggers
                    // nothing.
                    switch (action) {
                        case "halo_houselogin_success":
                            requestNetData();
                            break;
                        case "halo_houseexit_login_success":
                            finish();
                            break;
                        case MESSAGE_RECEIVED_ACTION:
                            break;
                    }
                }
            }
        }
    }


    /**
     * 弹出再按一次退出程序提示
     */
    public void exitOnDoubleClick() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms is
        // within 2000 ms and exits; a press at 12500 ms instead shows the toast again and stores
        // the new time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show(this, getString(R.string.exist_two_click));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusBarColorChanged(ChangeStatusBarColor event) {
        // event.iswhite is passed directly as the dark-font flag.
        mImmersionBar.statusBarDarkFont(event.iswhite).init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(CityChangeEvent event) {
        // When isFount() is true the data reloads at once; otherwise needRefresh is called
        // instead.
        if (isFount()) {
            requestNetData();
        } else {
            needRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeChangePage(HomeChangePageEvent event) {
        // Uses the same status bar choices and tabContainer visibility as the tab listener.
        // Values outside 0 to 4 fall through without a style change.
        tabLayout.setCurrentTab(event.page_index);
        // The new index is stored so that onSaveInstanceState and onNewIntent keep this page.
        selectedTab = event.page_index;
        tabContainer.setVisibility(event.page_index == 2 ? View.GONE : View.VISIBLE);
        switch (event.page_index){
            case 0:
                mImmersionBar.statusBarDarkFont(true).init();
                break;
            case 1:
                mImmersionBar.statusBarDarkFont(true).init();
                break;
            case 2:
                mImmersionBar.statusBarDarkFont(statusBarDarkFont).init();
                CommonParams.putCommonParams(HomePageActivity.this, "tab_main_icon", new DataEventParams());
                break;
            case 3:
                mImmersionBar.statusBarDarkFont(false).init();
                CommonParams.putCommonParams(HomePageActivity.this, "tab_store_icon", new DataEventParams());
                break;
            case 4:
                mImmersionBar.statusBarDarkFont(false).init();
                CommonParams.putCommonParams(HomePageActivity.this, "tab_mine_icon", new DataEventParams());
                break;
        }
    }

    /**
     * Only records the target tab; the switch itself happens in onResume. Type 1 maps to tab 2 and
     * type 2 to tab 1, and any other type leaves the pending value untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageChange(OnHomePageChange event) {
        switch (event.type) {
            case 1:
                // 首页
                pendingTabIndex = 2;
                break;
            case 2:
                // 婚庆
                pendingTabIndex = 1;
                break;
        }
    }

    /**
     * Uses the same type-to-tab mapping as onHomePageChange and is likewise applied in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeSearch(OnHomeSearch event) {
        switch (event.type) {
            case 1:
                // 首页
                pendingTabIndex = 2;
                break;
            case 2:
                // 婚庆
                pendingTabIndex = 1;
                break;
        }
    }

    /**
     * -1 means no tab switch is pending; onResume resets it to -1 after applying a switch.
     */
    int pendingTabIndex = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusBarEvent(IndexFlagPair event) {
        // Only index 2 is handled; the flag is stored so later selections of the home tab reuse
        // it.
        switch (event.index) {
            case 2:
                statusBarDarkFont = event.flag;
                mImmersionBar.statusBarDarkFont(statusBarDarkFont).init();
                break;
        }
    }


    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When the video leaves full screen, the back press is used up and the double-press exit
        // logic does not run.
        if (GSYVideoManager.backFromWindowFull(this)) {
            // 如果当前正在全屏播放视频，只让视频退出全屏
        } else {
            // 否则按两次退出
            exitOnDoubleClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消未完成的请求
        HttpRequestClient.getInstance(this).cancelRequests("background");
        // 反注册广播
        unregisterLocalReceiver();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Each fragment that is a BaseFragment and is currently added unregisters from EventBus; an
     * empty list returns early.
     */
    @Override
    protected void onLoginStatusChanged() {
        super.onLoginStatusChanged();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                if (fragment.isAdded()) {
                    ((BaseFragment) fragment).unregisterEventBus();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reapplies the stored index so a relaunch into this existing activity keeps the current
        // tab.
        tabLayout.setCurrentTab(selectedTab);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onRequestSuccess(String action, int tag, String message, BaseHaloBean data) {
        super.onRequestSuccess(action, tag, message, data);
        // The region code is stored only when iRet is "1" and is_open is 1; it is written to both
        // request clients and AddressPrefs, and the CityChangeEvent then reaches onCityChanged,
        // whose requestNetData finds hladcode set and shows content. Any other result sends the
        // user to ChooseCityActivity.
        if (CITY_OPEN_ACTION.equals(action)) {
            showContentView();
            if ("1".equals(data.iRet)) {
                CityOpenBean cityOpenBean = (CityOpenBean) data;
                if (cityOpenBean.data.is_open == 1) {
                    HttpRequestClient.getInstance(getContext()).setLocationCode(cityOpenBean.data.region_code);
                    RequestManager.getInstance(getContext()).setLocationCode(cityOpenBean.data.region_code);
                    AddressPrefs.putAddressValue("halo_name", cityOpenBean.data.city);
                    AddressPrefs.putAddressValue("hladcode", cityOpenBean.data.region_code);
                    AddressPrefs.putAddressValue("shop_id", cityOpenBean.data.shop_id);
                    AddressPrefs.putAddressValue("has_checked", "1");
                    EventBus.getDefault().post(new CityChangeEvent());
                } else {
                    ChooseCityActivity.start(HomePageActivity.this);
                    showNoNetworkView();
                }
            } else {
                ChooseCityActivity.start(HomePageActivity.this);
                showNoNetworkView();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectTabFromBundle(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingTabIndex != -1) {
            tabLayout.setCurrentTab(pendingTabIndex);
            selectedTab = pendingTabIndex;
            tabContainer.setVisibility(pendingTabIndex == 2 ? View.GONE : View.VISIBLE);
            // pendingTabIndex < 2 gives dark text for tabs 0 and 1 and light text for 3 and 4,
            // matching the tab listener; for example, a pending value of 1 yields true, and 2
            // yields statusBarDarkFont.
            mImmersionBar.statusBarDarkFont(pendingTabIndex == 2 ? statusBarDarkFont : pendingTabIndex < 2).init();
            pendingTabIndex = -1;
        }
        GSYVideoManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(SELECT_INDEX_KEY, selectedTab);
        // This second Bundle is never used; only outState is saved.
        new Bundle().putInt(SELECT_INDEX_KEY, selectedTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // A stored hladcode, written after a successful city check, wins over the raw adCode. With
        // no hladcode and no adCode the user must pick a city; with an adCode only, the loading
        // view stays until onRequestSuccess answers.
        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            showContentView();
        } else if (TextUtils.isEmpty(AddressPrefs.getAddressValue("adCode"))) {
            ChooseCityActivity.start(this);
        } else {
            showLoadingView();
            requestCityOpen(AddressPrefs.getAddressValue("adCode"));
        }
    }

    private void selectTabFromBundle(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a bundle without it selects the first
        // tab.
        selectedTab = bundle.getInt(SELECT_INDEX_KEY);
        // While tabLayout is still null only selectedTab changes; initTabs later applies it with
        // setCurrentTab.
        if (tabLayout !=null) {
            tabLayout.setCurrentTab(selectedTab);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        // Restoring here only sets selectedTab if tabLayout has not yet been assigned.
        restoreSelectedTab(savedInstanceState);
        LoginStat.report(this, LoginStat.source);
        // 检查更新
        Beta.checkUpgrade(false, false);
    }

    @Override
    public void initView() {
        super.initView();
        // The receiver is registered before the tabs are built, and the tab views must be found
        // before initTabs uses tabLayout.
        registerLocalReceiver();
        tabLayout = (CommonTabLayout) ViewUtil.findView(mDecorView, R.id.commonTabLayout);
        tabContainer = (FrameLayout) findViewById(R.id.fl_tab);
        initTabs();
        setOpenEventBus(true);
    }

    private void handlePushMessage() {
        // A stored push type and value are turned into a BannerItem and dispatched once; both keys
        // are cleared afterwards so the same link is not opened again.
        String type = UserPreferenceUtil.getInstance().getString(this, "jpush_type");
        String value = UserPreferenceUtil.getInstance().getString(this, "jpush_value");
        if (!TextUtils.isEmpty(type)) {
            BannerHelper.handleBannerClick(new BannerItem(type, value), HomePageActivity.this);
            UserPreferenceUtil.getInstance().putString(this, "jpush_type", null);
            UserPreferenceUtil.getInstance().putString(this, "jpush_value", null);
        }
    }

    private void clearTimPageCache() {
        // 清空
        if (!TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(this, "tim_page"))) {

        }
        // tim_page is cleared whatever its current value.
        UserPreferenceUtil.getInstance().putString(this, "tim_page", null);
    }

    @Override
    public void initData() {
        super.initData();
        // The static pending link is opened here, and pendingType is reset afterwards.
        MiddleActivity.openDetail(pendingType, pendingValue, this);
        pendingType = null;
        handlePushMessage();
        clearTimPageCache();
    }


    public static final int INDEX_FIRST = 1;
    public static final int INDEX_SECOND = 2;
    /**
     * Dark-font setting for the home tab only; updated by IndexFlagPair events for index 2 and
     * read whenever tab 2 is selected.
     */
    public boolean statusBarDarkFont = false;

    /**
     * Records the last error number on TLSService: 0 after a successful password login, -1 after a
     * failure or a timeout, both of which also report errInfo through Util.notOK.
     */
    class PwdLoginListener implements TLSPwdLoginListener {

        @Override
        public void OnPwdLoginReaskImgcodeSuccess(byte[] picData) {
            // 刷新验证码回调
            ImgCodeActivity.fillImageview(picData);
        }

        @Override
        public void OnPwdLoginNeedImgcode(byte[] picData,
                                          TLSErrInfo errInfo) {
        }

        @Override
        public void OnPwdLoginSuccess(TLSUserInfo userInfo) {
            // 密码登录成功
            ToastUtil.show(HomePageActivity.this, "登录成功");
            TLSService.getInstance();
            TLSService.setLastErrno(0);
        }

        @Override
        public void OnPwdLoginFail(TLSErrInfo errInfo) {
            // 密码登录失败
            TLSService.getInstance();
            TLSService.setLastErrno(-1);
            Util.notOK(HomePageActivity.this, errInfo);
        }

        @Override
        public void OnPwdLoginTimeout(TLSErrInfo errInfo) {
            // 密码登录超时
            TLSService.getInstance();
            TLSService.setLastErrno(-1);
            Util.notOK(HomePageActivity.this, errInfo);
        }
    }
}
