/*
 * Drives a hotel list tab: a paged, server-backed hotel list sits under three drop-down menus
 * (region, sort and filter), and the menus' options come from a separate condition request.
 * dismissProgressDialog starts both requests when an address code is stored, and onRequestSuccess
 * routes each response by its tag. The condition response fills districtItems, sortItems and
 * filterItem, each with a default option selected. requestHotelList then turns whatever is
 * currently selected into query parameters. Each popup is built fresh when opened, and its field
 * is nulled on dismiss so the menu can open again. The menus share one rule: is_checked holds a
 * pending choice while a popup is open, and is_selected holds the committed choice that requests
 * read.
 */
package com.peltebex.weddinglightning.homepage.fragment;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.eventbus.CityChangeEvent;
import com.peltebex.weddinglightning.homepage.ChooseCityActivity;
import com.peltebex.weddinglightning.homepage.bean.BannerBean;
import com.peltebex.weddinglightning.homepage.bean.CustomFilterBean;
import com.peltebex.weddinglightning.homepage.bean.CustomFiterItem;
import com.peltebex.weddinglightning.homepage.bean.CustomTypeFilterItem;
import com.peltebex.weddinglightning.homepage.bean.PopChooseNormalItem;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListBean;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListData;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;
import com.peltebex.weddinglightning.homepage.binder.BannerAdBinder;
import com.peltebex.weddinglightning.homepage.binder.CustomFilterTypeBinder;
import com.peltebex.weddinglightning.homepage.binder.PopChooseNormalBinder;
import com.peltebex.weddinglightning.homepage.binder.hotel.HotelListViewBinder;
import com.peltebex.weddinglightning.hotel.HotelDetailActivity;
import com.peltebex.weddinglightning.hotel.HotelSearchListActivity;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.popwindow.CustomPopWindow;
import library.common.ValueCallback2;
import library.util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.view.LoadingImageView;
import library.view.MaxHeightView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：酒店tab
 */
public class HotelListFragment extends BaseListFragment {

    /**
     * Tag of the paged hotel-list request; onRequestSuccess matches it to route that response to
     * the list code.
     */
    private static final String HOTEL_REQUEST_TAG = "REQUEST_HOTEL_LIST";
    /**
     * Tag of the condition request whose response supplies the region, sort and filter options.
     */
    private static final String CONDITION_REQUEST_TAG = "REQUEST_CONDITION_LIST";
    private HLTextView locationText;
    private LinearLayout searchLayout;
    private ImageView serviceIcon;
    private FrameLayout topLayout;
    private LinearLayout chooseLayout;
    private HLTextView regionText;
    private ImageView regionIcon;
    private HLTextView sortText;
    private ImageView sortIcon;
    private HLTextView filterText;
    private ImageView filterIcon;
    /**
     * Region options; after initFilterItems exactly one is selected, and onCityChanged clears the
     * list so the region menu stays closed until the new city's options arrive.
     */
    private List<PopChooseNormalItem> districtItems = new ArrayList<>();
    private CustomPopWindow regionPopWindow;
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();
    private CustomPopWindow sortPopWindow;
    private CustomPopWindow filterPopWindow;
    /**
     * The condition group keyed "filter": its list holds sub-groups, each with its own option
     * list, and every sub-group contributes one query parameter.
     */
    private CustomTypeFilterItem filterItem;
    /**
     * Last successful list response; showHotelList reads its data and bottom image.
     */
    private HotelListBean hotelListBean;
    /**
     * Stays null until the first condition request succeeds, and requestHotelList sends no
     * district, filter or sort parameters while it is null.
     */
    private CustomFilterBean filterBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotel;
    }

    /**
     * Runs on the main thread after another screen changes the city. It shows the new city name,
     * drops the old city's districts and restores the default region label. When the tab is in
     * front it reloads at once through dismissProgressDialog; otherwise it defers the reload until
     * the fragment resumes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(CityChangeEvent event) {
        locationText.setText(AddressPrefs.getAddressValue("halo_name"));
        districtItems.clear();
        regionText.setText("区域位置");

        if (isFront()) {
            dismissProgressDialog();
        } else {
            requestReloadOnResume();
        }
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        // List rows open the hotel detail screen with the clicked item's id; BannerBean rows
        // render the footer image that showHotelList appends after the last page.
        adapter.register(HotelListItem.class, new HotelListViewBinder().setListener(new ValueCallback2<HotelListItem>() {
            @Override
            public void onResult(HotelListItem item) {
                HotelDetailActivity.start(getActivity(), item.id);
            }
        }));
        //底部尾图
        adapter.register(BannerBean.class, new BannerAdBinder());
    }

    /**
     * Pull-to-refresh reloads from page 0 and keeps the current region, sort and filter
     * selections.
     */
    @Override
    public void refreshData() {
        requestHotelList(true);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // Turned on here because onCityChanged is an event-bus subscriber.
        setOpenEventBus(true);
        locationText = (HLTextView) rootView.findViewById(R.id.tv_location);
        locationText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                ChooseCityActivity.start(getActivity());
                CommonParams.putCommonParams(getContext(),
                        "main_city_icon_click",
                        new DataEventParams().putParams("city_name", AddressPrefs.getAddressValue("halo_name")));
            }
        });
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                HotelSearchListActivity.launch(getActivity());
            }
        });
        serviceIcon = (ImageView) rootView.findViewById(R.id.iv_service);
        serviceIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (UserLoginBean.isLogin()) {
                    new ImConversationRequest((HaloBaseHttpAppActivity) getActivity()).openImIds("my_message");
                } else {
                    LoginGuard.getInstance().showQuickLogin(getActivity());
                }
            }
        });
        //当api19以上时，高度多加状态栏 高度
        topLayout = (FrameLayout) rootView.findViewById(R.id.fl_top);
        // From API 19 the bar is drawn under the status bar, so the status bar height is added to
        // the 44dp bar height; older versions use 44dp alone.
        if (Build.VERSION.SDK_INT >= 19) {
            topLayout.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.dp_44) + StatusBarUtil.getStatusBarHeight((Context) getActivity()));
        } else {
            topLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_44);
        }
        //菜单
        chooseLayout = (LinearLayout) rootView.findViewById(R.id.ll_choose);
        regionText = (HLTextView) rootView.findViewById(R.id.tv_region);
        regionIcon = (ImageView) rootView.findViewById(R.id.iv_region);
        filterText = (HLTextView) rootView.findViewById(R.id.tv_filter);
        filterIcon = (ImageView) rootView.findViewById(R.id.iv_filter);
        sortText = (HLTextView) rootView.findViewById(R.id.tv_sort);
        sortIcon = (ImageView) rootView.findViewById(R.id.iv_sort);
        // Each menu's text and arrow share one listener, and the null check makes a second tap do
        // nothing while that menu's popup is showing, because the field is only cleared in
        // onDismiss.
        OnViewClickListener regionListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (regionPopWindow == null) {
                    showRegionPopup();
                }
            }
        };
        OnViewClickListener filterListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (filterPopWindow == null) {
                    showFilterPopup();
                }
            }
        };
        OnViewClickListener sortListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (sortPopWindow == null) {
                    showSortPopup();
                }
            }
        };
        regionText.setOnClickListener(regionListener);
        regionIcon.setOnClickListener(regionListener);
        sortText.setOnClickListener(sortListener);
        sortIcon.setOnClickListener(sortListener);
        filterText.setOnClickListener(filterListener);
        filterIcon.setOnClickListener(filterListener);

        int lower = CommonUtil.getScreenHeight(getActivity()) / 2 - CommonUtil.dip2px(getActivity(), 180.0F);
        int upper = CommonUtil.getScreenHeight(getActivity()) / 2 + CommonUtil.dip2px(getActivity(), 180.0F);
    }

    /**
     * Besides closing the dialog, this refreshes the city label and resets the no-more-data state. It reloads the
     * hotel list and condition list only when an address code is stored. With an empty code,
     * nothing is requested.
     */
    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        locationText.setText(AddressPrefs.getAddressValue("halo_name"));
        resetNoMoreData();
        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            //请求酒店列表
            requestHotelList(true);
            //请求条件列表
            requestConditionList();
        }
    }

    @Override
    public void loadMoreData() {
        // Asks for the page after pageIndex; onRequestSuccess advances pageIndex only when that
        // request succeeds.
        requestHotelList(false);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean data) {
        super.onRequestSuccess(tag, code, message, data);
        switch (tag) {
            case HOTEL_REQUEST_TAG:
                // Both tags treat iRet "1" as success; any other value switches to the failed
                // state and toasts the server's info text.
                if ("1".equals(data.iRet)) {
                    hotelListBean = (HotelListBean) data;
                    // The page number is read back from the request that produced this response,
                    // not from current state, so a refresh result always replaces the list.
                    // Example: a refresh sends page "0", so pageIndex becomes 1 and the next
                    // load-more asks for "2".
                    if (hotelListBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        //刷新状态
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    // Runs after pageIndex and the cleared or kept items are settled, so
                    // showHotelList appends to the correct list.
                    showHotelList();
                } else {
                    showFailedState();
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                }
                break;
            case CONDITION_REQUEST_TAG:
                if ("1".equals(data.iRet)) {
                    filterBean = (CustomFilterBean) data;
                    // Rebuilds every menu's options and resets them to their defaults, so a city
                    // change or reload discards earlier menu choices.
                    initFilterItems();
                } else {
                    showFailedState();
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                }
                break;
            default:
                break;
        }
    }

    private void initFilterItems() {
        // Groups are matched by key; any group with a key other than district, sort or filter is
        // ignored.
        for (CustomTypeFilterItem tfi : filterBean.data.list) {
            switch (tfi.key) {
                case "district":
                    // Cleared before refilling so repeated condition responses don't duplicate
                    // options.
                    districtItems.clear();
                    for (int i = 0; i < tfi.list.size(); i++) {
                        PopChooseNormalItem item = new PopChooseNormalItem(tfi.list.get(i).title, tfi.list.get(i).value);
                        // The first option becomes the default choice, which requestHotelList then
                        // sends as the district.
                        if (i == 0) {
                            item.is_selected = true;
                        }
                        districtItems.add(item);
                    }
                    break;
                case "sort":
                    sortItems.clear();
                    for (int i = 0; i < tfi.list.size(); i++) {
                        PopChooseNormalItem item = new PopChooseNormalItem(tfi.list.get(i).title, tfi.list.get(i).value);
                        if (i == 0) {
                            item.is_selected = true;
                        }
                        sortItems.add(item);
                    }
                    break;
                case "filter":
                    // Unlike district and sort, the filter options are not rebuilt into new
                    // objects; the server's items are kept and only their default flags are set.
                    for (int i = 0; i < tfi.list.size(); i++) {
                        CustomFiterItem fi = tfi.list.get(i);
                        // Only the price, cate and table sub-groups get their first option
                        // preselected; other sub-groups keep whatever flags the response carried.
                        if (fi.key.equals("price") || fi.key.equals("cate") || fi.key.equals("table")) {
                            fi.list.get(0).is_selected = true;
                        }
                    }
                    filterItem = tfi;
                    break;
            }
        }
    }

    private void showHotelList() {
        showContent();
        final HotelListData data = hotelListBean.data;
        // A zero total shows the empty page and still ends load-more and notifies the adapter, so
        // a list cleared by a refresh is redrawn empty.
        if (data.total == 0) {
            //显示空白页面
            stateLayout.showEmpty(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            //结束刷新和加载更多
            finishLoadMore();
            //显示内容
            notifyAdapterChanged();
        } else {
            if (data.list != null && data.list.size() > 0) {
                // The last row of each page has its divider switched off before the page is
                // appended.
                data.list.get(data.list.size() - 1).has_line = false;
                addItems(data.list);
            }
            //结束刷新和加载更多
            finishLoadMore();
            // Compares the rows now shown with the server total. Example: with a total of 25,
            // nothing more happens while 20 rows show; once 25 show, refreshing ends and the
            // bottom banner is appended as the final row.
            if (getDisplayItemCount() >= data.total) {
                finishRefreshNow();
                //底部尾图
                BannerBean banner = new BannerBean();
                banner.banner = hotelListBean.data.bottom_img;
                banner.default_img_type = LoadingImageView.Type.BIG;
                items.add(banner);
            }

            //显示内容
            notifyAdapterChanged();
        }
    }

    /**
     * 区域
     */
    private void showRegionPopup() {
        // With no district options yet, for example right after a city change, tapping the menu
        // does nothing.
        if (!ListUtils.isEmpty(districtItems)) {
            //设置为选中
            updateTabState(regionText, regionIcon, true);
            //设置checked
            for (PopChooseNormalItem item : districtItems) {
                // Copies the committed choice into the pending flag so the list opens showing what
                // is currently applied.
                item.is_checked = item.is_selected;
            }
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
            final View contentLayout = popView.findViewById(R.id.ll_content);

            // 设置最大高度 结合RecyclerView 使用
            MaxHeightView mhv_main = (MaxHeightView) popView.findViewById(R.id.mhv_main);
            mhv_main.setmMaxRatio(0.6f);
            final View backgroundView = popView.findViewById(R.id.background);
            popView.findViewById(R.id.line).setVisibility(View.GONE);
            final RecyclerView rv_main = (RecyclerView) popView.findViewById(R.id.rv_main);
            backgroundView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
            // A full-screen, non-focusable popup is dropped below the menu bar; dismissing it
            // plays the exit animation, restores the tab colours and nulls the field so the menu
            // can open again.
            regionPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(popView)
                    .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                    .setFocusable(false)
                    .setOutsideTouchable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            contentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_out));
                            updateTabState(regionText, regionIcon, false);
                            regionPopWindow = null;
                        }
                    })
                    .create()
                    .showAsDropDown(chooseLayout);

            // Tapping the dimmed area outside the list closes the popup without changing the
            // selection.
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    regionPopWindow.dismiss();
                }
            });
            rv_main.setLayoutManager(new LinearLayoutManager(getActivity()));
            final MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.register(PopChooseNormalItem.class, new PopChooseNormalBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
                @Override
                public void onResult(PopChooseNormalItem bean) {
                    // Single choice by object identity: the tapped option becomes both pending and
                    // committed, and every other option is cleared.
                    for (PopChooseNormalItem item : districtItems) {
                        if (item == bean) {
                            item.is_selected = true;
                            item.is_checked = true;
                        } else {
                            item.is_selected = false;
                            item.is_checked = false;
                        }
                    }
                    adapter.notifyDataSetChanged();

                    regionPopWindow.dismiss();
                    // Choosing the option titled 不限 restores the default label instead of showing
                    // that title.
                    if (bean.title.equals("不限")){
                        regionText.setText("区域位置");
                    }else {
                        regionText.setText(bean.title);
                    }
                    // The no-more-data state is reset before the list reloads from page 0 with the new
                    // selection.
                    resetNoMoreData();
                    requestHotelList(true);
                }
            }));
            Items items = new Items();
            items.addAll(districtItems);
            adapter.setItems(items);

            rv_main.setAdapter(adapter);
            contentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
        }
    }

    /**
     * 筛选
     */
    private void showFilterPopup() {
        // Opens only after a condition response has provided a non-empty filter group.
        if (filterItem != null && !ListUtils.isEmpty(filterItem.list)) {
            //设置为选中
            updateTabState(filterText, filterIcon, true);
            //设置checked
            for (CustomFiterItem item : filterItem.list) {
                // Pending flags start equal to the committed ones, so closing the popup without
                // confirming leaves the applied filters untouched.
                for (CustomFiterItem i : item.list) {
                    i.is_checked = i.is_selected;
                }
            }
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_custom_filter, null, false);
            final View contentLayout = popView.findViewById(R.id.ll_content);
            // 设置最大高度 结合RecyclerView 使用
            MaxHeightView mhv_main = (MaxHeightView) popView.findViewById(R.id.mhv_main);
            mhv_main.setmMaxRatio(0.6f);
            final View backgroundView = popView.findViewById(R.id.background);
            final TextView reset = (TextView) popView.findViewById(R.id.tv_reset);
            final TextView ok = (TextView) popView.findViewById(R.id.tv_ok);
            popView.findViewById(R.id.line).setVisibility(View.GONE);
            final RecyclerView rv_main = (RecyclerView) popView.findViewById(R.id.rv_main);
            backgroundView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
            filterPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(popView)
                    .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                    .setFocusable(false)
                    .setOutsideTouchable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            contentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_out));
                            updateTabState(filterText, filterIcon, false);
                            filterPopWindow = null;
                        }
                    })
                    .create()
                    .showAsDropDown(chooseLayout);

            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterPopWindow.dismiss();
                }
            });
            rv_main.setLayoutManager(new LinearLayoutManager(getActivity()));
            final MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.register(CustomFiterItem.class, new CustomFilterTypeBinder().setListener(new ValueCallback2<CustomFiterItem>() {
                @Override
                public void onResult(CustomFiterItem bean) {
                }
            }));
            Items items = new Items();
            items.addAll(filterItem.list);
            adapter.setItems(items);

            rv_main.setAdapter(adapter);
            //重置
            reset.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Reset changes only the pending flags: in each sub-group, options with an
                    // empty value are checked and all others are unchecked. Nothing is applied
                    // until the confirm button is pressed.
                    for (CustomFiterItem item : filterItem.list) {
                        for (CustomFiterItem i : item.list) {
                            if (!TextUtils.isEmpty(i.value)) {
                                i.is_checked = false;
                            } else {
                                i.is_checked = true;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            //确定
            ok.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Confirm commits every pending flag and builds the tab label from the chosen
                    // titles whose value is non-empty, joined by "·". Example: chosen titles A and
                    // B give "A·B".
                    String choose = "";
                    for (CustomFiterItem item : filterItem.list) {
                        for (CustomFiterItem i : item.list) {
                            // This is the only place the filter popup turns pending choices into
                            // committed ones, and requestHotelList reads those committed choices.
                            i.is_selected = i.is_checked;
                            if (i.is_selected && !TextUtils.isEmpty(i.value)) {
                                if (!TextUtils.isEmpty(choose)) {
                                    choose = choose + "·" + i.title;
                                } else {
                                    choose = i.title;
                                }
                            }
                        }
                    }
                    // With no valued option chosen, the label falls back to the default filter
                    // text.
                    if (!TextUtils.isEmpty(choose)) {
                        filterText.setText(choose);
                    } else {
                        filterText.setText("筛选条件");
                    }
                    // Dismiss runs before the reload so the tab state is restored, then the list
                    // is fetched again from page 0 with the new filters.
                    filterPopWindow.dismiss();
                    resetNoMoreData();
                    requestHotelList(true);
                }
            });
            contentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
        }
    }

    /**
     * 排序
     */
    private void showSortPopup() {
        // Same flow as the region popup, but for the sort options, and without the default-label
        // case.
        if (!ListUtils.isEmpty(sortItems)) {
            //设置为选中
            updateTabState(sortText, sortIcon, true);
            //设置checked
            for (PopChooseNormalItem item : sortItems) {
                item.is_checked = item.is_selected;
            }
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
            final View contentLayout = popView.findViewById(R.id.ll_content);
            final View backgroundView = popView.findViewById(R.id.background);
            // 设置最大高度 结合RecyclerView 使用
            MaxHeightView mhv_main = (MaxHeightView) popView.findViewById(R.id.mhv_main);
            mhv_main.setmMaxRatio(0.6f);
            popView.findViewById(R.id.line).setVisibility(View.GONE);
            final RecyclerView rv_main = (RecyclerView) popView.findViewById(R.id.rv_main);
            backgroundView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
            sortPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(popView)
                    .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                    .setFocusable(false)
                    .setOutsideTouchable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            contentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_out));
                            updateTabState(sortText, sortIcon, false);
                            sortPopWindow = null;
                        }
                    })
                    .create()
                    .showAsDropDown(chooseLayout);

            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortPopWindow.dismiss();
                }
            });
            rv_main.setLayoutManager(new LinearLayoutManager(getActivity()));
            final MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.register(PopChooseNormalItem.class, new PopChooseNormalBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
                @Override
                public void onResult(PopChooseNormalItem bean) {
                    // The tapped option becomes the only selected sort; the popup closes and the
                    // list reloads from page 0.
                    for (PopChooseNormalItem item : sortItems) {
                        if (item == bean) {
                            item.is_selected = true;
                            item.is_checked = true;
                        } else {
                            item.is_selected = false;
                            item.is_checked = false;
                        }
                    }
                    adapter.notifyDataSetChanged();

                    sortPopWindow.dismiss();
                    // The sort label always shows the chosen title, default option included.
                    sortText.setText(bean.title);
                    resetNoMoreData();
                    requestHotelList(true);
                }
            }));
            Items items = new Items();
            items.addAll(sortItems);
            adapter.setItems(items);

            rv_main.setAdapter(adapter);
            contentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
        }
    }

    /**
     * 更新选择菜单状态
     *
     * @param textView      菜单
     * @param imageView     三角形
     * @param isShowSection 是否显示
     */
    private void updateTabState(HLTextView textView, ImageView imageView, boolean isShowSection) {
        // Highlights the menu's text and arrow while its popup is open and restores the normal
        // colour and arrow when it closes.
        if (isShowSection) {
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_color));
            imageView.setImageResource(R.drawable.wedding_nav_more_s);
        } else {
            //收起
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
            imageView.setImageResource(R.drawable.wedding_nav_more);
        }
    }

    /**
     * 请求酒店列表
     *
     * @param isRefresh 是否从第一页刷新
     */
    private void requestHotelList(boolean isRefresh) {
        // A refresh always asks for page "0"; load-more asks for pageIndex + 1, with pageSize rows
        // per page.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize));
        // Selections are sent only once the conditions have loaded; before that the request
        // carries just the paging parameters.
        if (filterBean != null) {
            // Only the first selected district is sent, under the key "district".
            for (PopChooseNormalItem item : districtItems) {
                if (item.is_selected) {
                    entity.add("district", item.value);
                    break;
                }
            }
            if (filterItem != null) {
                // Each sub-group adds its own key with the value of its first selected option; a
                // selected option with an empty value is still sent.
                for (CustomFiterItem item : filterItem.list) {
                    for (CustomFiterItem i : item.list) {
                        if (i.is_selected) {
                            entity.add(item.key, i.value);
                            break;
                        }
                    }
                }
            }
            // Only the first selected sort option is sent, under the key "sort".
            for (PopChooseNormalItem item : sortItems) {
                if (item.is_selected) {
                    entity.add("sort", item.value);
                    break;
                }
            }
        }
        // The entity is built only after all parameters are added, and the response later reads
        // the "page" value back from this entity.
        entity.build();
        // The response comes back tagged HOTEL_REQUEST_TAG to this fragment's onRequestSuccess.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, 3002, 5002, HOTEL_REQUEST_TAG, entity, ApiConstants.HOTEL_URL, HotelListBean.class, HotelListFragment.this);
    }

    /**
     * 请求条件列表
     */
    private void requestConditionList() {
        // Without a stored address code the condition request is skipped, so the menus keep their
        // current options.
        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
            // The request carries no parameters, and its response comes back tagged
            // CONDITION_REQUEST_TAG to onRequestSuccess.
            HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002, 5002, CONDITION_REQUEST_TAG, entity, ApiConstants.CONDITION_URL, CustomFilterBean.class, HotelListFragment.this);
        }
    }
}
