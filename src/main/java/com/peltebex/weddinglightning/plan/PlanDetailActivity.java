/*
 * Shows one plan's detail screen, picked by the "id" extra. It has a cover pager with a two-level
 * tab strip, section index tabs that follow the list's scroll, a package (spec) choice, planner
 * info and favorite, call, chat and reserve actions. setView reads the launch extras and initView
 * binds views and listeners. requestNetData fetches the detail, and onRequestSuccess stores it in
 * planDetail and renders it through showPlanDetail. showPlanDetail rebuilds the cover pager
 * (setupCoverPager), the index tabs (buildIndexTabs) and the list sections. In choose mode, finish
 * returns the selected package to the caller as the activity result.
 */
package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.app.view.scrollable.ScrollableContainer;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;
import com.peltebex.weddinglightning.baserooter.manager.module.ScrollPositionTracker;
import com.peltebex.weddinglightning.baserooter.manager.module.ScrollSpeedLinearLayoutManger;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.eventbus.DataPlanSpecEvent;
import com.peltebex.weddinglightning.hotel.PhotoViewTabActivity;
import com.peltebex.weddinglightning.hotel.adapter.CoverPagerAdapter;
import com.peltebex.weddinglightning.hotel.binder.TabBinder;
import com.peltebex.weddinglightning.hotel.bean.CoverItem;
import com.peltebex.weddinglightning.hotel.bean.CoverTopBean;
import com.peltebex.weddinglightning.hotel.bean.TabBean;
import com.peltebex.weddinglightning.hotel.bean.TabItem;
import com.peltebex.weddinglightning.hotel.bean.TopCoverBean;
import com.peltebex.weddinglightning.plan.bean.CollectionBean;
import com.peltebex.weddinglightning.plan.bean.PlanDetailBean;
import com.peltebex.weddinglightning.plan.bean.PlanDetailChildItem;
import com.peltebex.weddinglightning.plan.bean.PlanDetailChildViewBinder;
import com.peltebex.weddinglightning.plan.bean.PlanDetailData;
import com.peltebex.weddinglightning.plan.bean.PlanDetailItem;
import com.peltebex.weddinglightning.plan.bean.PlanDetailPointItem;
import com.peltebex.weddinglightning.plan.bean.PlanDetailPointViewBinder;
import com.peltebex.weddinglightning.plan.bean.PlanSpecItem;
import com.peltebex.weddinglightning.view.AppointController;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.common.ImageLoader;
import library.common.JsonUtils;
import library.util.ListUtils;
import library.util.PhoneDialogUtils;
import library.http.HttpRequestClient;
import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.http.HLRequestParamsEntity;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 方案详情
 */
public class PlanDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * Request tags are passed as the key of each HTTP call and come back as the url argument of
     * onRequestSuccess, whose switch matches on them.
     */
    private static final String REQUEST_PLAN_DETAIL = "REQUEST_PLAN_DETAIL";//方案详情

    private static final String REQUEST_VOTE_FILTER_LIST = "REQUEST_VOTE_FILTER_LIST";

    private static final String REQUEST_COLLECT = "REQUEST_COLLECT";//收藏

    public static final int TYPE_VIEW = 1;//查看详情

    /**
     * Only this mode launches for a result, shows the join button and lets finish return the
     * selected package.
     */
    public static final int TYPE_CHOOSE = 2;//选定方案

    /**
     * 跳转至方案详情
     *
     * @param context
     * @param id
     */
    public static void start(Context context, String id) {
        // Opens in view mode with an empty spec type, so no package is preselected.
        start(context, id, TYPE_VIEW, "");
    }

    /**
     * 跳转至方案详情
     *
     * @param context
     * @param id
     * @param type
     * @param spec_type
     */
    public static void start(Context context, String id, int type, String spec_type) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("spec_type", spec_type);
        // Choose mode starts for a result so the plan_id, price and type that finish puts in the
        // result intent reach the caller; view mode uses a plain start.
        if (type == TYPE_CHOOSE) {
            ActivityLauncher.startActivityForResult(context, intent, true);
        } else {
            ActivityLauncher.startActivity(context, intent, true);
        }
    }

    private LinearLayout mainLayout;

    /**
     * Scroll container whose callback fades the title bar and switches between light and dark
     * title styles.
     */
    private HeaderScrollView headerScrollView;//自定义scrollView显示/隐藏

    private ScrollPositionTracker tabScrollHelper;//滚动位置辅助处理

    private ImageView backButton;//返回按钮

    private HLTextView titleView;//标题view

    private LinearLayout tabContainer;//tab容器

    private View topBackground;//标题区域背景view

    private PlanDetailBean planDetail;//数据

    private String planId;//id

    private HLTextView nameView;//名字

    private HLTextView styleView;//风格

    private HLTextView priceView;//价格

    private LinearLayout skuLayout;//规格

    private TextView skuTitleView;//规格标题

    private TextView skuSmallView;//sku small

    private TextView skuChooseView;//选择sku

    private RecyclerView pointList;//要点recyclerview

    private CircleImageView plannerAvatar;//策划人头像

    private HLTextView plannerNameView;//name

    private HLTextView plannerPositionView;//职称

    private TextView plannerContentView;//策划人介绍

    private ImageView collectionIcon;//收藏

    private ImageView shareIcon;//分享

    private LinearLayout serviceLayout;//客服

    private LinearLayout phoneLayout;//电话

    private HLTextView joinView;//选为方案

    private HLTextView reserveView;//预约

    private TextView picIndexView;//图片索引

    /**
     * tabTitleViews, tabIndicatorViews and tabLayouts are parallel lists indexed by section;
     * buildIndexTabs fills all three together, and updateTabColors and the click setup in
     * showPlanDetail rely on equal sizes.
     */
    private List<TextView> tabTitleViews = new ArrayList<>();//title

    private List<View> tabIndicatorViews = new ArrayList<>();

    private List<View> tabLayouts = new ArrayList<>();//容器

    private int selectedIndex = 0;

    /**
     * Status bar height plus the 44dp bar; it is the fade distance in onScroll and the top offset
     * of headerScrollView.
     */
    private int titleBarHeight = 0;//标题区域高度

    /**
     * Tracks which title style is showing, so onScroll only switches when the state changes and
     * the favorite icon picks the matching variant.
     */
    private boolean isDarkTitle = false;//是否是黑色title

    /**
     * Null until a package is chosen, from the spec_type extra, PlanSpecActivity's result or
     * nothing; the join button and finish both require it.
     */
    private PlanSpecItem selectedSpecItem = null;//当前选中的套餐项目

    private int typeValue = TYPE_VIEW;//类型 1=查看详情；2=选定方案

    private String specType;//规格类型

    private ViewPager coverPager;//封面viewPager
    private CoverPagerAdapter coverAdapter;//adapter
    private RecyclerView tabList;//tab列表recyclerview
    private MultiTypeAdapter multiTypeAdapter; //multitype适配器
    private Items tabItems = new Items();//适配器数据集合
    private TabBinder tabItemBinder;
    private TabBean selectedTab;//选中的tab
    private TabItem selectedTabItem;//选中的item

    private List<TabBean> tabBeanList = new ArrayList<>();//tab数据集合
    private List<CoverItem> coverItemList = new ArrayList<>();//cover的数据集合
    /**
     * Index of the highlighted section tab; changed by tab clicks and by the scroll tracker.
     */
    int selectedTabPosition = 0;
    /**
     * -1 means no click-driven scroll is running; otherwise it holds the clicked section, and
     * tracker updates are ignored until the list goes idle.
     */
    private int pendingScroll = -1;//点击移动的位置


    /**
     * Binds views, sizes the header, wires the scroll fade and hooks the action buttons. The
     * typeValue check near the end only sees the launch type if setView has already read the
     * extras.
     */
    @Override
    public void initView() {
        super.initView();
        coverPager = findViewById(R.id.view_pager_plan);
        tabList = findViewById(R.id.recycler_tab);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabList.setLayoutManager(layoutManager);
        tabList.setItemAnimator(new DefaultItemAnimator());
        tabList.setHasFixedSize(true);
        //初始化multiTypeAdapter
        multiTypeAdapter = new MultiTypeAdapter();
        tabItemBinder = new TabBinder();
        multiTypeAdapter.register(TabBean.class, tabItemBinder.setListener(new TabBinder.OnTabClickListener() {
            @Override
            public void onTabSelected(int pos, TabBean tabBean, int selectPos) {
                // Moving the pager can also fire the page listener from setupCoverPager, which
                // resets selection flags from the cover item; this loop then clears every other
                // tab's flag and records the chosen tab and its second-level item at selectPos.
                coverPager.setCurrentItem(pos);
                for (int i = 0; i < tabBeanList.size(); i++) {
                    if (tabBean == tabBeanList.get(i)) {
                        tabBeanList.set(i, tabBean);
                        selectedTab = tabBean;//表示当前选中的tab,三级列表。
                        selectedTabItem = tabBean.list.get(selectPos);//表示当前选中的二级列表。
                    } else {
                        tabBeanList.get(i).is_selected = false;
                    }
                }
                // tabItems is the adapter's backing list, so it is refilled from tabBeanList
                // before notifying for the strip to redraw.
                tabItems.clear();
                tabItems.addAll(tabBeanList);
                multiTypeAdapter.notifyDataSetChanged();
            }
        }));

        multiTypeAdapter.setItems(tabItems);
        tabList.setAdapter(multiTypeAdapter);
        // Pull-to-refresh and load-more are off; data arrives only from requestNetData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        backButton = (ImageView) findViewById(R.id.tv_back);
        titleView = (HLTextView) findViewById(R.id.tv_title);
        tabContainer = (LinearLayout) findViewById(R.id.ll_tab);
        topBackground = findViewById(R.id.bg_top);
        nameView = (HLTextView) findViewById(R.id.tv_name);
        styleView = (HLTextView) findViewById(R.id.tv_style);
        priceView = (HLTextView) findViewById(R.id.tv_price);
        skuLayout = (LinearLayout) findViewById(R.id.ll_choose_sku);
        skuTitleView = (TextView) findViewById(R.id.tv_choose_sku);
        skuSmallView = (TextView) findViewById(R.id.tv_choose_sku_small);
        skuChooseView = (TextView) findViewById(R.id.tv_right_choose_sku);
        pointList = (RecyclerView) findViewById(R.id.rv_point);
        plannerAvatar = (CircleImageView) findViewById(R.id.iv_planner_avatar);
        plannerNameView = (HLTextView) findViewById(R.id.tv_planner_name);
        plannerPositionView = (HLTextView) findViewById(R.id.planner_position);
        plannerContentView = (TextView) findViewById(R.id.tv_planner_content);
        collectionIcon = (ImageView) findViewById(R.id.iv_nav_collection);
        shareIcon = (ImageView) findViewById(R.id.iv_nav_share);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        joinView = (HLTextView) findViewById(R.id.tv_join);
        reserveView = (HLTextView) findViewById(R.id.tv_reserve);
        picIndexView = (TextView) findViewById(R.id.tv_pic_index);

        backButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        titleBarHeight = (int) (getResources().getDimension(R.dimen.dp_44) + StatusBarUtil.getStatusBarHeight((Context) getActivity()));//状态栏+导航栏
        topBackground = findViewById(R.id.bg_top);
        // Fills the screen minus the title area and 64dp. For example, a 1920px screen with a
        // 150px title area and 64dp = 192px gives 1578px.
        mainLayout.getLayoutParams().height = (int) (ScreenUtil.getScreenHeight(this) - titleBarHeight - getResources().getDimension(R.dimen.dp_64));
        // Passing the title height as the top offset keeps the header from scrolling under the
        // title bar.
        headerScrollView.setTopOffset(titleBarHeight);
        topBackground.getLayoutParams().height = titleBarHeight;

        // Hands scrolling over to the plan image list, which is the recyclerView from the base
        // class.
        headerScrollView.setCurrentScrollableContainer(new ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return recyclerView;
            }
        });
        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t) {
                // The fade starts 200px into the scroll. With titleBarHeight 150, l = 275 gives
                // alpha 0.5 (still light) and l = 290 gives about 0.53 (dark); anything past 350
                // clamps to 1.
                float scrollY = l - 200;//200 附近的距离
                float alpha = scrollY * 1.0f / titleBarHeight;
                alpha = alpha > 1 ? 1 : (alpha < 0 ? 0 : alpha);
                // The isDarkTitle checks make each style switch run once per crossing of 0.5, not
                // on every scroll event.
                if (alpha > 0.5 && !isDarkTitle) {
                    setupStickyHeaders();
                } else if (alpha <= 0.5 && isDarkTitle) {
                    setLightTitleBar();
                }
                // Setting alpha only when it changed avoids redundant view updates on every scroll
                // tick.
                if (alpha != topBackground.getAlpha()) {
                    topBackground.setAlpha(alpha);
                }
            }
        });
        // Starts fully transparent to match the light title that initData applies.
        topBackground.setAlpha(0);

        tabScrollHelper = new ScrollPositionTracker();

        serviceLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Chat opens only when the loaded plan carries a card; the card, the source
                // "hl_card" and the id key "hall_detail" go to the conversation request.
                if (planDetail != null && planDetail.data != null && planDetail.data.card != null) {
                    new ImConversationRequest(PlanDetailActivity.this
                    ).setCardInfo(planDetail.data.card)
                            .setEntrySource("hl_card")
                            .openImIds("hall_detail");
                }
            }
        });

        phoneLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Only planDetail is checked here; data and tel are read from it directly.
                if (planDetail != null) {
                    PhoneDialogUtils.showCallDialog(getContext(), planDetail.data.tel);
                }
            }
        });

        // Reads typeValue from the launch intent, so the button layout is fixed for the screen's
        // life.
        if (typeValue == TYPE_VIEW) {
            joinView.setVisibility(View.GONE);
            reserveView.setBackgroundResource(R.drawable.btn_f73069_fc5397_bg_c22dp_a270);
        } else if (typeValue == TYPE_CHOOSE) {
            joinView.setVisibility(View.VISIBLE);
            joinView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    //选定方案
                    if (planDetail != null) {
                        // Without a chosen package the screen stays open and a toast asks the user
                        // to pick a package type; finish then returns the selection.
                        if (selectedSpecItem != null) {
                            finish();
                        } else {
                            ToastUtil.showToast(PelteBexApplication.getInstance(),"请选择套餐类型");
                        }
                    }
                }
            });
            reserveView.setBackgroundResource(R.drawable.btn_f73069_fc5397_bg_c22dp_a270_0110);
        }

        collectionIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Ignored until the detail has loaded, since the response handler writes into
                // planDetail.
                if (planDetail != null) {
                    requestCollect();
                }
            }
        });
    }

    /**
     * 显示黑色标题
     */
    private void setupStickyHeaders() {
        // Dark variant used once the header has mostly faded in: black icons, dark status bar text
        // and a visible title. A favorited plan ("1") keeps the pink icon in both styles.
        backButton.setImageResource(R.drawable.navbar_btn_back_black);
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true).init();
        }
        isDarkTitle = true;
        titleView.setVisibility(View.VISIBLE);
        if (planDetail != null && planDetail.data.base.goods.is_favorite.equals("1")) {
            collectionIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
        } else {
            collectionIcon.setImageResource(R.drawable.navbar_btn_collect_black);
        }
        shareIcon.setImageResource(R.drawable.navbar_btn_share_black);
    }

    /**
     * 显示白色标题
     */
    private void setLightTitleBar() {
        // Light variant over the cover image: white icons, light status bar text and a hidden
        // title, kept INVISIBLE so the title still holds its place.
        backButton.setImageResource(R.drawable.navbar_btn_back);
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false).init();
        }
        isDarkTitle = false;
        titleView.setVisibility(View.INVISIBLE);
        if (planDetail != null && planDetail.data.base.goods.is_favorite.equals("1")) {
            collectionIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
        } else {
            collectionIcon.setImageResource(R.drawable.navbar_btn_collect);
        }
        shareIcon.setImageResource(R.drawable.navbar_btn_share);
    }

    /**
     * 根据数据动态创建tab标签
     */
    private void buildIndexTabs() {
        // One tab per section in data.images, rebuilt from scratch each time, so the three
        // parallel lists and the container are cleared first.
        List<PlanDetailItem> indexItems = planDetail.data.images;
        tabTitleViews.clear();
        tabIndicatorViews.clear();
        tabLayouts.clear();
        tabContainer.removeAllViews();
        for (int i = 0; i < indexItems.size(); i++) {
            // Inflated with no parent; addView then gives it LinearLayout params, which the cast
            // below relies on.
            FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.item_plan_detail_index, null, false);
            TextView tv = (TextView) layout.findViewById(R.id.tv_index);
            tv.setText(indexItems.get(i).title);
            ImageView indicator = (ImageView) layout.findViewById(R.id.iv_index);
            tabTitleViews.add(tv);
            tabIndicatorViews.add(indicator);
            tabLayouts.add(layout);
            tabContainer.addView(layout);

            ViewGroup.LayoutParams params = layout.getLayoutParams();
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) params;
            // Weight 1 on each tab splits the container width equally, for example three sections
            // each get a third.
            llParams.weight = 1;
            llParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        }
        // The tracker is reset and attached to the list here; showPlanDetail then registers each
        // section's start position.
        tabScrollHelper.clearItems();
        tabScrollHelper.setThreshold(0);
        tabScrollHelper.attach(recyclerView, new ScrollPositionTracker.ScrollPositionListener() {
            @Override
            public void onPositionChanged(int position) {
                // Scroll-driven updates are skipped while a tab click's smooth scroll is running,
                // so tabs passed on the way do not flash.
                if (pendingScroll == -1) {
                    if (selectedTabPosition != position) {
                        selectedTabPosition = position;
                        updateTabColors();
                    }
                }
            }

            @Override
            public void onVisibilityChanged(boolean isVisible) {

            }
        });
        updateTabColors();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the list is idle, the click-driven scroll is over and normal scroll
                // tracking resumes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = -1;//点击移动滚动事件结束,更改标识,让直接滚动也能刷新tab颜色
                }
            }
        });
    }

    /**
     * 改变tab颜色
     */
    private void updateTabColors() {
        // The selected tab gets the dark color, 15dp text and a visible indicator. The others get
        // the grey color, 13dp text and an INVISIBLE indicator, so their height stays the same.
        for (int i = 0; i < tabTitleViews.size(); i++) {
            if (selectedTabPosition == i) {
                tabTitleViews.get(i).setTextColor(ContextCompat.getColor(this, R.color.a323038));
                tabTitleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.dp_15));
                tabIndicatorViews.get(i).setVisibility(View.VISIBLE);
            } else {
                tabTitleViews.get(i).setTextColor(ContextCompat.getColor(this, R.color.a95949d));
                tabTitleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.dp_13));
                tabIndicatorViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void requestPlanDetail(boolean refresh) {
        // The plan id goes in as a URL part; the response arrives in onRequestSuccess under
        // REQUEST_PLAN_DETAIL, parsed as PlanDetailBean.
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity().addUrlPart("id", planId).build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, 3002, 5002, REQUEST_PLAN_DETAIL, paramsEntity, ApiConstants.PLAN_DETAIL_URL, PlanDetailBean.class, this);
    }

    private void refresh(boolean refresh) {
    }

    private void requestCollect() {
        // The loading dialog is hidden in the REQUEST_COLLECT branch of onRequestSuccess.
        showTranLoadingDialog();
        // Sends the plan id with module "goods"; the response carries the new is_favorite value,
        // which the handler applies.
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity().addUrlPart("id", planId).add("module", "goods").build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4001, 3002, 5002, REQUEST_COLLECT, paramsEntity,
                ApiConstants.COLLECTION_URL
                , CollectionBean.class, this);
    }

    /**
     * 显示数据
     */
    private void showPlanDetail() {
        // Renders only a loaded detail; without data nothing on screen changes.
        if (planDetail != null && planDetail.data != null) {
            showContentView();
            PlanDetailData data = planDetail.data;
            titleView.setText(data.base.goods.title);
            styleView.setText(data.base.goods.style);
            // "0" means not favorited, so the outline icon matches the current title style; any
            // other value shows pink.
            if (data.base.goods.is_favorite.equals("0")) {
                if (isDarkTitle) {
                    collectionIcon.setImageResource(R.drawable.navbar_btn_collect_black);
                } else {
                    collectionIcon.setImageResource(R.drawable.navbar_btn_collect);
                }

            } else {
                collectionIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
            }
            // The head cover groups are wrapped with type "plan" and expanded by setupCoverPager
            // into the tab strip and flat pager pages.
            TopCoverBean topCoverBean = new TopCoverBean();
            topCoverBean.cover = data.base.head;
            topCoverBean.type = "plan";
            setupCoverPager(topCoverBean);

            buildIndexTabs();
            // The tracker is cleared again after buildIndexTabs, then filled below with each
            // section's start.
            tabScrollHelper.clearItems();

            for (int i = 0; i < data.images.size(); i++) {
                // getItemCount() is read before addItems for this section, so it is the position
                // of the section's first item. For example, if section 0 has 3 images, sections 0
                // and 1 start at 0 and 3.
                tabScrollHelper.putItem(i, getItemCount());
                int index = i;
                int position = getItemCount();
                tabLayouts.get(i).setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // Setting pendingScroll before scrolling makes the tracker ignore the
                        // positions passed during the smooth scroll; the tab is highlighted right
                        // away.
                        pendingScroll = index;//更改当前点击的位置,取消当前直接滚动,避免误判形成颜色问题
                        recyclerView.smoothScrollToPosition(position);
                        selectedTabPosition = pendingScroll;
                        updateTabColors();
                    }
                });
                // Marks each section's first and last image for the item binder. A 3-image list
                // flags items 0 and 2; a 1-image list flags only is_last; an empty list adds
                // nothing.
                if (data.images.get(i).list.size() >= 2) {
                    data.images.get(i).list.get(0).setIs_First(true);//设置第一个的is_first标识为true
                    data.images.get(i).list.get(data.images.get(i).list.size() - 1).setIs_last(true);//设置最后一个的is_last标识为true
                } else if (data.images.get(i).list.size() > 0) {
                    data.images.get(i).list.get(0).setIs_last(true);//只有一张图片时标记为is_last
                }
                addItems(data.images.get(i).list);
            }

            PlanDetailData.BaseBean baseBean = data.base;
            nameView.setText(baseBean.goods.title);
            priceView.setText(baseBean.goods.sell_price);
            skuLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The spec list is posted as a sticky event so PlanSpecActivity can still
                    // receive it after it subscribes; the current package type is passed so that
                    // screen can show it as selected.
                    EventBus.getDefault().postSticky(new DataPlanSpecEvent(JsonUtils.toJson(data.base.goods.spec), planId));
                    PlanSpecActivity.start(PlanDetailActivity.this, planId, selectedSpecItem != null ? selectedSpecItem.type : "");
                }
            });
            //传递的规格类型
            if (!TextUtils.isEmpty(specType)) {
                for (PlanSpecItem planSpecItem : data.base.goods.spec) {
                    if (specType.equals(planSpecItem.type)) {
                        selectedSpecItem = planSpecItem;
                        break;
                    }
                }
            }
            refreshSpecText();
            Items itemss = new Items();
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.register(PlanDetailPointItem.class, new PlanDetailPointViewBinder());
            pointList.setLayoutManager(new HLLinearLayoutManager(this));
            // Each string in goods.content becomes one row of the point list.
            for (int i = 0; i < baseBean.goods.content.size(); i++) {
                itemss.add(new PlanDetailPointItem(baseBean.goods.content.get(i)));
            }
            adapter.setItems(itemss);
            pointList.setAdapter(adapter);

            ImageLoader.loadImageNoPlaceholder(this, baseBean.goods.planner.avatar, plannerAvatar);
            plannerNameView.setText(baseBean.goods.planner.name);
            plannerContentView.setText(baseBean.goods.planner.introduction);
            plannerPositionView.setText(baseBean.goods.planner.level);

            // Runs after all sections are added so the list refreshes with the full item set.
            finishRefreshWithDelay();
            notifyAdapterChanged();

            reserveView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (!BaseLoginBean.isLogin()) {
                        LoginGuard.getInstance().showQuickLogin(PlanDetailActivity.this);
                        return;
                    }
                    // Reserving needs a login. The form gets the cached user phone,
                    // "reserve_goods", the plan id and the stored shop_id, and hides the soft
                    // keyboard when it closes.
                    new AppointController(getContext(), mDecorView, "TAG_COMMON").setListener(new AppointController.AppointListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onDismiss2() {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }).show(UserInfoCache.getUserInfo(getContext()).phone, "reserve_goods", planId, AddressPrefs.getAddressValue("shop_id"), "");
                }
            });
        }
    }

    private void refreshSpecText() {
        if (planDetail != null) {
            // No package shows the spec title and "请选择". A chosen one shows its title and price,
            // e.g. "已选择：A ¥999", plus its description, and also overwrites the main price.
            if (selectedSpecItem == null) {
                skuTitleView.setText(planDetail.data.base.goods.spec_title);
                skuSmallView.setVisibility(View.GONE);
                skuChooseView.setText("请选择");
            } else {
                skuTitleView.setText("已选择：" + selectedSpecItem.title + " ¥" + selectedSpecItem.price);
                skuSmallView.setVisibility(View.VISIBLE);
                skuSmallView.setText(selectedSpecItem.description);
                skuChooseView.setText("去更改");
                priceView.setText(selectedSpecItem.price);
            }
        }
    }

    @Override
    public void refreshData() {
        refresh(true);
    }

    public void setupCoverPager(TopCoverBean bean) {
        coverItemList.clear();
        // A new page listener is added on each call; it maps the page's CoverItem back to its tab
        // and item through the indices set below.
        coverPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears every selection flag at both levels before marking the page's tab and
                // item, so only one pair stays selected.
                for (int i = 0; i < tabBeanList.size(); i++) {
                    tabBeanList.get(i).is_selected = false;
                    for (int j = 0; j < tabBeanList.get(i).list.size(); j++) {
                        tabBeanList.get(i).list.get(j).is_selected = false;
                    }
                }
                CoverItem coverItem = coverItemList.get(position);
                //设置新的选中结构
                tabBeanList.get(coverItem.tab_index).is_selected = true;
                tabBeanList.get(coverItem.tab_index).list.get(coverItem.tab_tab_index).is_selected = true;

                selectedTab = tabBeanList.get(coverItem.tab_index);//记录新的选中项目
                selectedTabItem = tabBeanList.get(coverItem.tab_index).list.get(coverItem.tab_tab_index);//记录新的选中组


                // The counter shows only for pic or pano items with more than one image. It reads
                // cover_index + 1 over total, so the third image of five shows "3/5".
                if (!TextUtils.isEmpty(selectedTabItem.tab_tab_type) && (selectedTabItem.tab_tab_type.equals("pic") || (selectedTabItem.tab_tab_type.equals("pano"))) && selectedTabItem.total > 1) {//多图片的才显示index
                    picIndexView.setVisibility(View.VISIBLE);
                    picIndexView.setText((coverItem.cover_index + 1) + "" + "/" + selectedTabItem.total);
                } else {
                    picIndexView.setVisibility(View.GONE);
                }
                //刷新tab数据
                tabItems.clear();
                tabItems.addAll(tabBeanList);
                multiTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        /**
         * 改变数据源结构并刷新界面
         */
        tabItems.clear();
        tabBeanList.clear();
        TabBean tabBean;
        int cover_index = 0;//cover下标
        // Builds three levels: group i becomes a tab, item j a sub-tab, and each category's covers
        // become flat pager pages.
        for (int i = 0; i < bean.cover.size(); i++) {
            tabBean = new TabBean();
            List<TabItem> list = new ArrayList<>();
            for (int j = 0; j < bean.cover.get(i).list.size(); j++) {
                CoverTopBean.ListBean listBean = bean.cover.get(i).list.get(j);
                TabItem item = new TabItem();
                item.tab_tab_title = listBean.title;
                item.tab_tab_type = listBean.type;
                // start_index is the running page count when this sub-tab starts, so it is the
                // pager position of its first image.
                item.start_index = cover_index;
                list.add(item);
                int value = 0;//表示当前的总数量
                for (int k = 0; k < listBean.cover.size(); k++) {
                    for (int m = 0; m < listBean.cover.get(k).cover.size(); m++) {
                        //设置每张图片的索引
                        CoverItem mItem = listBean.cover.get(k).cover.get(m);
                        mItem.tab_index = i;
                        mItem.tab_tab_index = j;
                        mItem.cate_index = k;
                        // cover_index counts within the sub-tab across categories: categories of 3
                        // and 2 images number their covers 0–2 and 3–4, and total becomes 5.
                        mItem.cover_index = value + m;
                        mItem.pano_url = listBean.pano_url;
                        mItem.type = listBean.type;
                        mItem.version = listBean.version;
                        coverItemList.add(mItem);
                    }
                    value += listBean.cover.get(k).cover.size();//记录当前cover的总数量
                    // cover_index keeps counting across all sub-tabs, unlike value, which restarts
                    // for each sub-tab.
                    cover_index += listBean.cover.get(k).cover.size();//记录总cover数量
                }
                listBean.total = value;//表示当前部分总共有多少张图
                item.total = value;
            }
            tabBean.type = bean.type;//设置type
            tabBean.cover = bean.cover.get(i).list;
            tabBean.list = list;
            tabBean.tab_index = i;
            // Only the first tab starts selected, matching the pager's first page.
            if (i == 0) {//初始状态下只选中第一个
                tabBean.is_selected = true;
            }
            tabBeanList.add(tabBean);
            tabItems.add(tabBean);
            multiTypeAdapter.notifyDataSetChanged();
        }
        // Same counter rule as onPageSelected, applied to the first sub-tab since the pager opens
        // on page 0.
        if (!ListUtils.isEmpty(tabBeanList) && !ListUtils.isEmpty(tabBeanList.get(0).list) && !TextUtils.isEmpty(tabBeanList.get(0).list.get(0).tab_tab_type) && (tabBeanList.get(0).list.get(0).tab_tab_type.equals("pic") || tabBeanList.get(0).list.get(0).tab_tab_type.equals("pano")) && tabBeanList.get(0).list.get(0).total > 1) {//多图片的才显示index
            picIndexView.setVisibility(View.VISIBLE);
            picIndexView.setText(1 + "" + "/" + tabBeanList.get(0).list.get(0).total);
        } else {
            picIndexView.setVisibility(View.GONE);
        }
        /**
         * 加载图片轮播
         */
        if (!ListUtils.isEmpty(coverItemList)) {
            coverAdapter = new CoverPagerAdapter(this, coverItemList, ImageView.ScaleType.CENTER_CROP, new CoverPagerAdapter.OnCoverClickListener() {
                @Override
                public void onCoverClick(View view, CoverItem coverItem) {
                    // Only "pic" sub-tabs open the full-screen photo view, with the item's
                    // category list; other types such as pano do nothing here.
                    TabBean coverTab = tabBeanList.get(coverItem.tab_index);
                    String type = coverTab.list.get(coverItem.tab_tab_index).tab_tab_type;
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("pic")) {
                            //点击图片，进入放大图片界面
                            PhotoViewTabActivity.launch(PlanDetailActivity.this, coverItem, coverTab.cover.get(coverItem.tab_tab_index).cover);//此时要传递一个三级分类列表
                        }
                    }
                }
            });
            coverPager.setAdapter(coverAdapter);
            coverPager.setCurrentItem(0);
        } else {
            ToastUtil.showToast(PelteBexApplication.getInstance(),"暂无图片资源");
        }
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Section images added by showPlanDetail through addItems are PlanDetailChildItem rows
        // drawn by this binder.
        adapter.register(PlanDetailChildItem.class, new PlanDetailChildViewBinder());
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // This manager drives the smoothScrollToPosition calls made by tab clicks.
        return new ScrollSpeedLinearLayoutManger(this);
    }


    @Override
    public void finish() {
        // The back button and the join button both go through here. Only choose mode with a
        // package set returns plan_id, price and type, with result code 0x2022; otherwise no
        // result is set.
        if (planDetail != null && typeValue == TYPE_CHOOSE && selectedSpecItem != null) {
            Intent intent = new Intent();
            intent.putExtra("plan_id", planId);
            intent.putExtra("plan_show_price", selectedSpecItem != null ? selectedSpecItem.price : "");
            intent.putExtra("plan_type", selectedSpecItem != null ? selectedSpecItem.type : "");
            setResult(0x2022, intent);
        }
        super.finish();
    }

    @Override
    public void initData() {
        super.initData();
        // Starts in the light title style, matching the transparent header before any scroll.
        setLightTitleBar();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_detail);
        // The extras are read here, and initView and showPlanDetail use them; a missing "type"
        // falls back to view mode.
        planId = getIntent().getStringExtra("id");
        typeValue = getIntent().getIntExtra("type", TYPE_VIEW);

        specType = getIntent().getStringExtra("spec_type");
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 8225 from PlanSpecActivity carries the chosen "spec_type". It is matched by type
        // against the loaded specs; with no match the previous choice is kept.
        if (requestCode == ActivityLauncher.REQUEST_CODE && resultCode == 8225) {
            //刷新选中的规格
            String planType = data.getStringExtra("spec_type");
            for (PlanSpecItem specItem : planDetail.data.base.goods.spec) {
                if (specItem.type.equals(planType)) {
                    selectedSpecItem = specItem;
                    break;
                }
            }
            refreshSpecText();
        }
    }


    @Override
    public void onBackPressed() {
        // If video is showing full screen, back only leaves full screen and the screen stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all video players when the screen is destroyed, and onPause and onResume pause
        // and resume playback.
        GSYVideoManager.releaseAllVideos();

    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();

    }

    @Override
    public void onRequestSuccess(String url, int status, String info, BaseHaloBean result) {
        super.onRequestSuccess(url, status, info, result);
        switch (url) {
            case REQUEST_PLAN_DETAIL:
                // iRet "1" means success. clearData runs before the new sections are added, and on
                // failure the no-network view and the server's message are shown.
                if (("1").equals(result.iRet)) {
                    clearData();
                    planDetail = (PlanDetailBean) result;
                    showPlanDetail();
                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(),result.info);
                }
                break;
            case REQUEST_COLLECT:
                hideTranLoadingDialog();
                if (("1").equals(result.iRet)) {
                    library.util.ToastUtil.showToast(getContext(), result.info);
                    CollectionBean collectionBean = (CollectionBean) result;
                    // The server's is_favorite replaces the local value, and the icon follows: "0"
                    // gives the outline icon for the current title style, any other value gives
                    // pink.
                    planDetail.data.base.goods.is_favorite = collectionBean.data.is_favorite;
                    if (planDetail.data.base.goods.is_favorite.equals("0")) {
                        if (isDarkTitle) {
                            collectionIcon.setImageResource(R.drawable.navbar_btn_collect_black);
                        } else {
                            collectionIcon.setImageResource(R.drawable.navbar_btn_collect);
                        }
                    } else {
                        collectionIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
                    }
                } else {
                    library.util.ToastUtil.showToast(getContext(), result.info);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The detail is requested only when a non-empty "hladcode" is stored; otherwise no request
        // is sent after the loading view appears.
        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            requestPlanDetail(true);
        }
    }
}
