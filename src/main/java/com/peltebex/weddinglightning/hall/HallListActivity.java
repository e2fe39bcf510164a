/*
 * Shows a paged list of wedding venues that can be narrowed by brand, or by venue type and hotel,
 * and sorted by price. A start method puts the filter category and a starting brand or type into
 * the intent, and initData reads them back to set up the header and the filter button.
 * requestNetData fetches both the filter options and the first page. onRequestSuccess routes each
 * reply by its request key: hall replies fill the list, and the filter reply builds the choices
 * for the venue and sort popups. Choices made in a popup, or returned from the brand screen, are
 * kept in the selected fields, which requestPackageHall reads to build every list query.
 */
package com.peltebex.weddinglightning.hall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.hall.bean.BrandItem;
import com.peltebex.weddinglightning.hall.bean.HallListBean;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;
import com.peltebex.weddinglightning.hall.bean.PlaceFilterBean;
import com.peltebex.weddinglightning.hall.bean.PlaceFilterData;
import com.peltebex.weddinglightning.hall.bean.PlaceFilterHotelItem;
import com.peltebex.weddinglightning.hall.bean.PlaceFilterTypeItem;
import com.peltebex.weddinglightning.hall.binder.HallItemBinder;
import com.peltebex.weddinglightning.home.Bean.HomeRealBean;
import com.peltebex.weddinglightning.homepage.adapter.HotelListAdapter;
import com.peltebex.weddinglightning.homepage.adapter.HotelTypeListAdapter;
import com.peltebex.weddinglightning.homepage.adapter.SortListAdapter;
import com.peltebex.weddinglightning.homepage.bean.ChooseNormalItem;
import com.peltebex.weddinglightning.homepage.bean.SelectBean;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.app.util.ScreenUtil;
import library.base.bean.BaseHaloBean;
import library.base.popwindow.CustomPopWindow;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 酒店列表
 */
public class HallListActivity extends HaloBaseRecyclerActivity {

    /**
     * Request keys passed to the HTTP client as the method tag; onRequestSuccess switches on these
     * same strings to tell a hall list reply from a filter reply.
     */
    private static final String KEY_REQUEST_PACKAGE_HALL = "request_package_hall";
    private static final String KEY_REQUEST_PACKAGE_FILTER = "request_package_filter";
    /**
     * Intent extra keys written by the two start methods and read back in initData.
     */
    private static final String KEY_FILTER_CATEGORY = "filter_category";
    private static final String KEY_FILTER_CATEGORY_BRAND = "filter_category_brand";
    private static final String KEY_FILTER_CATEGORY_HOTEL_TYPE = "filter_category_hotel_type";
    private static final String KEY_ALL_HALL_NUM = "ALL_HALL_NUM";

    private FrameLayout brandFrame;
    private TextView brandText;
    private ImageView brandIcon;
    private FrameLayout sortFrame;
    private TextView sortText;
    private ImageView sortIcon;
    private ImageView backIcon;
    private TextView topTitle;
    private LinearLayout searchLayout;
    private TextView hallNumText;


    /**
     * Values for filterCategory; they decide whether the left filter button opens the brand screen
     * or the in-page venue popup, and which header is shown.
     */
    public static final int CATEGORY_BRAND = 0; // 品牌
    public static final int CATEGORY_HOTEL = 1; // 场地
    private int filterCategory;

    /**
     * Set in initView to the status bar height plus 88dp converted to pixels.
     */
    private int headerHeight;
    private CustomPopWindow brandPopWindow; // 显示品牌（酒店）
    /**
     * Built on first show and reused afterwards, so its list stays bound to the sortItems object.
     */
    private CustomPopWindow sortPopWindow;

    private BrandItem selectedBrand; // 选中的品牌
    /**
     * Sort options copied from the second group of the filter reply; applyFilterData refills this
     * same list in place.
     */
    private List<ChooseNormalItem> sortItems = new ArrayList<>();
    /**
     * Last sort option tapped in the sort popup; its value is sent as price_sort, and null means
     * no sort parameter is sent.
     */
    private ChooseNormalItem selectedSort;

    private PlaceFilterData filterData; //筛选的酒店属性列表
    private String hotelType; //列表的酒店属性 传过来的
    /**
     * Venue type chosen in the popup's left column, or matched from hotelType in applyFilterData;
     * when set, its value overwrites hotelType on each list request.
     */
    private PlaceFilterTypeItem selectedType = null;
    /**
     * Hotel chosen in the popup's right column; an id of 0 is not sent as hotel_id, and the
     * hotel's name is shown on the filter button when the popup closes.
     */
    private PlaceFilterHotelItem selectedHotel = null;

    /**
     * Opens the list preset to one brand; the Brand travels as a Serializable extra, and initData
     * copies its id and name into selectedBrand.
     */
    public static void startWithBrand(Context context, int filterCategory, HomeRealBean.Brand brand) {
        Intent intent = new Intent(context, HallListActivity.class);
        intent.putExtra(KEY_FILTER_CATEGORY, filterCategory);
        intent.putExtra(KEY_FILTER_CATEGORY_BRAND, brand);
        ActivityLauncher.startActivity(context, intent, false);
    }

    /**
     * Opens the list preset to one venue type; allHallNum is only placed into the count text,
     * never parsed as a number.
     */
    public static void startWithHotelType(Context context, int filterCategory, String hallType, String allHallNum) {
        Intent intent = new Intent(context, HallListActivity.class);
        intent.putExtra(KEY_FILTER_CATEGORY, filterCategory);
        intent.putExtra(KEY_FILTER_CATEGORY_HOTEL_TYPE, hallType);
        intent.putExtra(KEY_ALL_HALL_NUM, allHallNum);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_list);
    }

    @Override
    public void initView() {
        super.initView();
        brandFrame = (FrameLayout) findViewById(R.id.fl_brand);
        brandText = (TextView) findViewById(R.id.tv_brand);
        brandIcon = (ImageView) findViewById(R.id.iv_brand);
        sortFrame = (FrameLayout) findViewById(R.id.fl_sort);
        sortText = (TextView) findViewById(R.id.tv_sort);
        sortIcon = (ImageView) findViewById(R.id.iv_sort);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        topTitle = (TextView) findViewById(R.id.tv_top_title);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        hallNumText = (TextView) findViewById(R.id.tv_hall_num);
        // Example: on a 2.0 density screen, 88dp becomes 176px, which is then added to the status
        // bar height.
        headerHeight = ScreenUtil.getStatusBarHeight((Context) getActivity()) + DensityUtil.dp2px(getActivity(), 88.0F);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initData hides the search bar in the brand category and shows it in the venue category.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HallSearchDetailActivity.start(getActivity());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // Falls back to CATEGORY_BRAND when the extra is missing; any value other than the two
        // constants leaves the header and filter button as the layout defines them.
        filterCategory = getIntent().getIntExtra(KEY_FILTER_CATEGORY, CATEGORY_BRAND);
        //品牌
        if (filterCategory == CATEGORY_BRAND) {
            HomeRealBean.Brand brand = (HomeRealBean.Brand) getIntent().getSerializableExtra(KEY_FILTER_CATEGORY_BRAND);
            // Without a brand extra, selectedBrand stays null, so no brand_id is sent and the
            // button shows the generic brand caption.
            if (brand != null) {
                // The brand id becomes the value later sent as brand_id; the name fills both the
                // title and the label.
                selectedBrand = new BrandItem();
                selectedBrand.setValue(brand.id);
                selectedBrand.setTitle(brand.name);
                selectedBrand.setLabel(brand.name);
                brandText.setText(selectedBrand.getTitle());
            } else {
                brandText.setText("品牌筛选");
            }
            topTitle.setText("酒店品牌");
            topTitle.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);

        } else if (filterCategory == CATEGORY_HOTEL) { //场地
            // This type string is sent as the type parameter until a type is chosen in the popup,
            // and applyFilterData uses it to preselect the matching type.
            hotelType = getIntent().getStringExtra(KEY_FILTER_CATEGORY_HOTEL_TYPE);
            brandText.setText("场地筛选");
            topTitle.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            // The count line is set only when the extra is non-empty; otherwise it keeps the text
            // from the layout.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY_ALL_HALL_NUM))) {
                hallNumText.setText("共有" + getIntent().getStringExtra(KEY_ALL_HALL_NUM) + "个婚宴场地可选择");
            }
        }

        // 排序
        sortFrame.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The popup is shown through a Runnable posted with a 50 ms delay, not directly
                // inside the click callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSortPopWindow();
                    }
                }, 50);
            }
        });

        // 分类
        brandFrame.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Brand filtering opens a separate screen whose choice comes back through
                        // onActivityResult; venue filtering uses the popup on this page.
                        if (filterCategory == CATEGORY_BRAND) {//品牌筛选
                            BrandListActivity.start(HallListActivity.this);
                        } else if (filterCategory == CATEGORY_HOTEL) { //场地筛选
                            showHotelPopWindow();
                        }
                    }
                }, 50);
            }
        });
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Every HallListItem added to the adapter is drawn by HallItemBinder.
        adapter.register(HallListItem.class, new HallItemBinder());
    }

    @Override
    public void refreshData() {
        // Pull-to-refresh reloads the first page with the current filters but does not fetch the
        // filter options again.
        requestPackageHall(true);
    }


    @Override
    public void onLoadMore() {
        // Load-more asks for the page after the current pageIndex.
        requestPackageHall(false);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Both requests report back through onRequestSuccess, told apart by their request keys.
        requestPackageFilter(true);
        requestPackageHall(true);
    }

    private void requestPackageFilter(boolean isRefresh) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().build();
        // The refresh flag changes only the third numeric argument; the hall list request passes
        // the same argument set.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002,
                isRefresh ? 3001 : 3002, 5004, KEY_REQUEST_PACKAGE_FILTER, requestParams, ApiConstants.HALL_FILTER, PlaceFilterBean.class, this);
    }

    private void requestPackageHall(boolean isRefresh) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity();
        if (selectedBrand != null) {
            requestParams.add("brand_id", selectedBrand.getValue());
        }
        // Once a type is chosen, hotelType is overwritten, so the type from the intent is replaced
        // for the rest of this screen's life.
        if (selectedType != null) {
            hotelType = selectedType.value;
        }
        if (!TextUtils.isEmpty(hotelType)) {
            requestParams.add("type", hotelType);
        }
        // A hotel id of zero counts as no hotel chosen; other ids are sent as strings.
        if (selectedHotel != null && selectedHotel.id != 0) {
            requestParams.add("hotel_id", selectedHotel.id + "");
        }
        if (selectedSort != null) {
            requestParams.add("price_sort", selectedSort.value);
        }
        // A refresh always sends page "0". onRequestSuccess detects a refresh by reading that
        // exact string back from the echoed params, so the two must stay in step. After a refresh
        // pageIndex is 1, so the next load-more sends "2".
        requestParams.add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))//页码（从0开始，用于表示第一页）
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002,
                isRefresh ? 3001 : 3002, 5004, KEY_REQUEST_PACKAGE_HALL, requestParams, ApiConstants.HALL_LIST, HallListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String method, int flag, String type, BaseHaloBean baseBean) {
        super.onRequestSuccess(method, flag, type, baseBean);
        switch (method) {
            case KEY_REQUEST_PACKAGE_HALL:
                // The content view is shown before the result code is checked, so a failed reply
                // then replaces it with the no-network view.
                showContentView();
                if ("1".equals(baseBean.iRet)) {
                    // Example: a reply to page "0" sets pageIndex to 1 and clears the old rows; a
                    // reply to page "2" then moves pageIndex from 1 to 2 and appends.
                    if (baseBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearData();
                    } else {
                        pageIndex++;
                    }
                    HallListBean bean = (HallListBean) baseBean;
                    // A total of zero shows the empty state and returns early, which skips the
                    // no-more-data check and resetRefreshState.
                    if (bean.data.total == 0) {
                        mStateLayout.showEmptyView(R.string.no_null,
                                R.drawable.ico_nodata, R.string.no_data);
                        notifyAdapterChanged();
                        return;
                    }

                    if (bean.data.list != null && bean.data.list.size() > 0) {
                        // The last item of each received page has has_line set to false before the
                        // page is appended; items from earlier pages keep their own value.
                        bean.data.list.get(bean.data.list.size() - 1).has_line = false;
                        addItems(bean.data.list);
                    }
                    notifyAdapterChanged();
                    // Load-more closes once the adapter holds at least total rows. Example: with
                    // total 25 and pages of 10, it closes when the third page brings the count to
                    // 25.
                    if (getItemCount() >= bean.data.total) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    resetRefreshState();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                    showNoNetworkView();
                }
                break;
            case KEY_REQUEST_PACKAGE_FILTER:
                // The filter reply is a list of groups: group 0 holds venue types with their
                // hotels, and group 1 holds sort options. applyFilterData reads both groups.
                if ("1".equals(baseBean.iRet)) {
                    PlaceFilterBean placeFilterBean = (PlaceFilterBean) baseBean;
                    applyFilterData(placeFilterBean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this pair of request and result codes carries a brand back from the brand list. The
        // brand replaces selectedBrand, the hotel choice is cleared, and the list reloads from
        // page 0.
        if (requestCode == 9 && resultCode == 8216) {
            selectedBrand = (BrandItem) data.getSerializableExtra("result_brand");
            // setTitleText runs checkFilterChanged before selectedHotel is cleared on the next
            // line, so that comparison still sees the previous hotel.
            setTitleText(brandText, selectedBrand.getTitle());
            selectedHotel = null;
            requestPackageHall(true);
        }
    }

    private void applyFilterData(List<PlaceFilterData> data) {
        // selectedSort is cleared here, so requestPackageHall adds price_sort only once a sort
        // has been chosen.
        selectedSort = null;

        filterData = new PlaceFilterData();
        filterData = data.get(0); //婚宴类型的返回数据

        // A type whose value equals hotelType becomes the selection, and its first hotel is
        // preselected, so that type's hotel list must be non-empty. A null hotelType matches
        // nothing, and with no match the previous selections are kept.
        for (PlaceFilterTypeItem placeFilterTypeItem : filterData.list) {
            if (placeFilterTypeItem.value.equals(hotelType)) {
                selectedType = placeFilterTypeItem;
                selectedType.is_selected = true;
                selectedHotel = selectedType.list.get(0);
                selectedHotel.is_selected = true;
                // The button shows the type title at this point; later, when the popup closes, it
                // shows the hotel name instead.
                brandText.setText(selectedType.title);
            }
        }


        // Each sort entry is copied into a new ChooseNormalItem with every flag false, the title
        // as label and the value as value. Earlier selection flags are therefore dropped, and
        // these items take the single-choice path in the sort popup.
        sortItems.clear();
        for (PlaceFilterTypeItem item : data.get(1).list) {
            ChooseNormalItem chooseNormalItem = new ChooseNormalItem();
            chooseNormalItem.is_selected = false;
            chooseNormalItem.is_checked = false;
            chooseNormalItem.show_check = false;
            chooseNormalItem.label = item.title;
            chooseNormalItem.value = item.value;
            sortItems.add(chooseNormalItem);
        }
    }

    /**
     * Does nothing until the filter reply has arrived. The popup is built once, on the first call;
     * later calls only show it again.
     */
    private void showHotelPopWindow() {
        if (filterData == null) {
            return;
        }
        if (brandPopWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_hotel, null, false);
            View contentView = view.findViewById(R.id.ll_content);
            View background = view.findViewById(R.id.background);
            ListView lvLeft = (ListView) view.findViewById(R.id.lv_left);
            final ListView lvRight = (ListView) view.findViewById(R.id.lv_right);

            Animation downAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.list_in);
            Animation upAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.list_out);
            Animation bgInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_in);
            Animation bgOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_out);
            // However the popup is closed, the dismiss listener resets the arrow and passes the
            // hotel name to setTitleText, and that is where a changed hotel triggers a reload.
            brandPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setView(view).setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(true).setOutsideTouchable(true).setAnimationStyle(R.style.custom_anim_pop)
                    .setBackgroundAnimation(bgInAnim, bgOutAnim).setContentAnimation(downAnim, upAnim).setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            updateArrowState(brandText, brandIcon, false);
                            setTitleText(brandText, selectedHotel != null ? selectedHotel.name : null);
                        }
                    }).create();

            // Backing list for the right column; it is refilled in place when the left selection
            // changes, so the right adapter keeps the same list object.
            final List<PlaceFilterHotelItem> items = new ArrayList<>();
            // The left column is bound to filterData.list as it stands when the popup is first
            // built.
            final HotelTypeListAdapter leftAdapter = new HotelTypeListAdapter(getActivity(), filterData.list);
            lvLeft.setAdapter(leftAdapter);

            final HotelListAdapter rightAdapter = new HotelListAdapter(getActivity(), items);
            lvRight.setAdapter(rightAdapter);

            lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Tapping the type that is already selected does nothing. A new type moves the
                    // is_selected flag, refills the right column with its hotels and scrolls that
                    // column to the top. selectedHotel itself stays the same until a hotel is
                    // tapped.
                    if (selectedType != filterData.list.get(position)) {
                        if (selectedType != null) {
                            selectedType.is_selected = false;
                        }
                        selectedType = filterData.list.get(position);
                        selectedType.is_selected = true;

                        items.clear();
                        items.addAll(selectedType.list);
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.notifyDataSetChanged();
                        lvRight.setSelection(0);
                    }
                }
            });
            lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Moves the selected flag to the tapped hotel and closes the popup; the reload
                    // happens in the dismiss listener, not here.
                    if (selectedHotel != null) {
                        selectedHotel.is_selected = false;
                    }
                    selectedHotel = items.get(position);
                    selectedHotel.is_selected = true;
                    rightAdapter.notifyDataSetChanged();
                    brandPopWindow.dismiss();
                }
            });
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brandPopWindow.dismiss();
                }
            });
            // Before the first display, the flags and scroll positions are aligned with
            // selectedHotel, and the right column is then filled from selectedType.
            syncHotelSelection(lvLeft, lvRight);
            items.clear();
            if (selectedType != null) {
                items.addAll(selectedType.list);
            }
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
        }
        // The arrow and the text colour switch to the open state only if the popup is not already
        // showing.
        if (!brandPopWindow.getPopupWindow().isShowing()) {
            updateArrowState(brandText, brandIcon, true);
            brandPopWindow.showAsDropDown(brandFrame);
        }
    }

    /**
     * The open state uses the theme colour and the hide-arrow image; the closed state restores the
     * dark text colour and the display-arrow image.
     */
    private void updateArrowState(TextView text, ImageView arrow, boolean isChecked) {
        if (isChecked) {
            text.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_main_color));
            arrow.setImageResource(R.drawable.list_btn_hiden);
        } else {
            text.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
            arrow.setImageResource(R.drawable.list_btn_display);
        }
    }

    /**
     * Runs checkFilterChanged first, so the comparison uses the button text from before this
     * update. Labels for "all" or default options map to the generic button captions, for example
     * "默认排序" becomes "价格排序". Other names are shown as they are, and a null or empty name leaves
     * the text unchanged.
     */
    public void setTitleText(TextView text, String name) {
        checkFilterChanged();
        if (!TextUtils.isEmpty(name)) {
            switch (name) {
                case "不限品牌":
                    name = "品牌筛选";
                    break;
                case "全部场地":
                    name = "场地筛选";
                    break;
                case "默认排序":
                    name = "价格排序";
                    break;
                case "全部星级酒店":
                    name = "星级酒店";
                    break;
                case "全部特色餐厅":
                    name = "特色餐厅";
                    break;
                case "全部婚礼会馆":
                    name = "婚礼会馆";
                    break;
                case "全部户外场地":
                    name = "户外场地";
                    break;
            }

            text.setText(name);
        }
    }


    public void checkFilterChanged() {
        // A button counts as changed when its text is not equal to the name of the chosen item;
        // with no item chosen for a button, its text is compared with itself and never counts.
        // Example: the button shows "场地筛选" and a hotel was just picked, so the texts differ and
        // the list reloads.
        boolean isChanged = !brandText.getText().equals(selectedHotel != null ? formatTitle(selectedHotel.name) : brandText.getText())
                || !sortText.getText().equals(selectedSort != null ? formatTitle(selectedSort.label) : sortText.getText());
        if (isChanged) {
            requestPackageHall(true);
        }
    }

    private String formatTitle(String title) {
        if (!TextUtils.isEmpty(title)) {

        }
        return title;
    }

    /**
     * Walks every type and its hotels. The hotel that is the same object as selectedHotel marks
     * its type and becomes selectedType; a different object with the same id is only marked. Every
     * hit moves both scroll positions, so the last hit wins. Type flags are reset as each type is
     * visited, so only the owner of the identical object stays marked. With no hotel chosen,
     * nothing changes.
     */
    private void syncHotelSelection(ListView lvLeft, ListView lvRight) {
        if (selectedHotel != null) {
            for (int i = 0; i < filterData.list.size(); i++) {
                PlaceFilterTypeItem type = filterData.list.get(i);
                type.is_selected = false;
                for (int j = 0; j < type.list.size(); j++) {
                    PlaceFilterHotelItem hotel = type.list.get(j);
                    if (hotel == selectedHotel) {
                        type.is_selected = true;
                        hotel.is_selected = true;
                        selectedType = type;
                        lvLeft.setSelection(i);
                        lvRight.setSelection(j);
                    } else if (hotel.id == selectedHotel.id) {
                        hotel.is_selected = true;
                        lvLeft.setSelection(i);
                        lvRight.setSelection(j);
                    } else {
                        hotel.is_selected = false;
                    }
                }
            }
        }
    }

    /**
     * 显示排序view
     */
    private void showSortPopWindow() {
        // Nothing is shown before the first sort options arrive; once the popup has been built, it
        // is shown even if the list is empty later.
        if (sortPopWindow == null && sortItems.isEmpty()) {
            return;
        }
        if (sortPopWindow == null) {
            // items points to the same list as sortItems, so when applyFilterData refills
            // sortItems, this popup shows the new entries.
            final List<ChooseNormalItem> items = sortItems;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_sort, null, false);
            View contentView = view.findViewById(R.id.ll_content);
            View background = view.findViewById(R.id.background);
            ListView lv = (ListView) view.findViewById(R.id.lv_main);

            Animation downAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.list_in);
            Animation upAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.list_out);
            Animation bgInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_in);
            Animation bgOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_out);
            sortPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setView(view).setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(true).setOutsideTouchable(true).setAnimationStyle(R.style.custom_anim_pop)
                    .setBackgroundAnimation(bgInAnim, bgOutAnim).setContentAnimation(downAnim, upAnim).setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            updateArrowState(sortText, sortIcon, false);
                            setTitleText(sortText, selectedSort != null ? selectedSort.label : null);
                        }
                    }).create();

            final SortListAdapter adapter = new SortListAdapter(getActivity(), items);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ChooseNormalItem item = items.get(position);
                    // Items with show_check toggle their own flag and clear only the flags of
                    // items without show_check. Other items are exclusive: they clear every flag,
                    // set their own, and store their value under "plan_sort" through DataManager.
                    if (item.show_check) {
                        items.get(position).is_selected = !items.get(position).is_selected;
                        for (SelectBean selectBean : items) {
                            if (!selectBean.show_check) {
                                selectBean.is_selected = false;
                            }
                        }
                    } else {
                        for (SelectBean selectBean : items) {
                            selectBean.is_selected = false;
                        }
                        item.is_selected = true;
                        DataManager.getInstance().saveValue("plan_sort", item.value);
                    }
                    // The tapped item becomes selectedSort; the dismiss listener then passes its
                    // label to setTitleText, which reloads the list if the label differs from the
                    // button text.
                    selectedSort = item;
                    adapter.notifyDataSetChanged();
                    sortPopWindow.dismiss();
                }
            });
            adapter.notifyDataSetChanged();
            // The content area's height is set to the value DataManager.getListHeight returns for
            // this list.
            contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DataManager.getListHeight(lv)));
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortPopWindow.dismiss();
                }
            });
        }
        if (!sortPopWindow.getPopupWindow().isShowing()) {
            updateArrowState(sortText, sortIcon, true);
            sortPopWindow.showAsDropDown(sortFrame);
        }
    }


    /**
     * Copies each item's is_checked flag into is_selected, so the shown selection returns to the
     * last saved one.
     */
    private void restoreSelection(List<? extends SelectBean> items) {
        for (SelectBean item : items) {
            item.is_selected = item.is_checked;
        }
    }

    /**
     * Copies each item's is_selected flag into is_checked, saving the current selection for a
     * later restoreSelection.
     */
    private void saveSelection(List<? extends SelectBean> items) {
        for (SelectBean item : items) {
            item.is_checked = item.is_selected;
        }
    }
}
