/*
 * Shows one wedding hall's detail page as a single RecyclerView list, built from one detail
 * request whose response bindHallDetail turns into ordered list items. After the request succeeds,
 * items are added in a fixed order: top info at 0, menu at 1, package setting at 2, divider at 3,
 * advantages at 4, answers at 5, shop at 6, plan selector at 7, plan tab header at 8, the current
 * plan's images or video from 9, and recommendations last. Scroll callbacks fade in the title bar,
 * switch its icons and status-bar font, and resize a floating button. A ScrollPositionTracker
 * reports which title tab to highlight and when to show the sticky plan sub-tabs. The selected
 * plan (selectedPlanIndex) and plan tab (planTabIndex) decide which items loadPlanItems swaps in
 * at position 9.
 */
package com.peltebex.weddinglightning.hall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import library.util.ToastUtil;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.weddinglightning.hall.bean.CommonAnswerBean;
import com.peltebex.weddinglightning.hall.bean.HallDetailBean;
import com.peltebex.weddinglightning.hall.bean.HallMenuBean;
import com.peltebex.weddinglightning.hall.bean.HallRecommendBean;
import com.peltebex.weddinglightning.hall.bean.HallRecommendData;
import com.peltebex.weddinglightning.hall.bean.HallTopBean;
import com.peltebex.weddinglightning.hall.bean.HallVrBean;
import com.peltebex.weddinglightning.hall.bean.MoreShopDataBean;
import com.peltebex.weddinglightning.hall.bean.PlanTabBean;
import com.peltebex.weddinglightning.hall.bean.HallTitleBean;
import com.peltebex.weddinglightning.hall.bean.HallDividerBean;
import com.peltebex.weddinglightning.hall.bean.HallDividerBinder;
import com.peltebex.weddinglightning.hall.binder.CommonAnswerBinder;
import com.peltebex.weddinglightning.hall.binder.HallMenuBinder;
import com.peltebex.weddinglightning.hall.binder.HallTitleBinder;
import com.peltebex.weddinglightning.hall.binder.HallRecommendBinder;
import com.peltebex.weddinglightning.hall.binder.HallTopBinder;
import com.peltebex.weddinglightning.hall.binder.PlanTabBinder;
import com.peltebex.weddinglightning.hall.adapter.ShopDetailViewBinder;
import com.peltebex.weddinglightning.baserooter.manager.module.ScrollSpeedLinearLayoutManger;
import com.peltebex.weddinglightning.home.Bean.HomeRealBean;
import com.peltebex.weddinglightning.home.binder.HomeRealBinder;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.manager.module.ScrollPositionTracker;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.plan.binder.MiddleBinder;
import com.peltebex.weddinglightning.plan.binder.DesignTopItemBinder;
import com.peltebex.weddinglightning.plan.bean.DesignTopItemBean;
import com.peltebex.weddinglightning.plan.bean.DesignTopVidoBean;
import com.peltebex.weddinglightning.plan.bean.MiddleBean;
import com.peltebex.weddinglightning.plan.bean.PlanDetailBean;
import com.peltebex.weddinglightning.plan.binder.VideoBinder;
import com.peltebex.weddinglightning.usercenter.PhotoViewActivity;
import com.peltebex.weddinglightning.view.AppointController;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.manager.module.ImMessageSender;
import com.m7.imkfsdk.KfStartHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import library.util.PreferenceUtil;
import com.peltebex.app.statusbar.StatusBarUtil;
import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚礼地现场v2
 */

public class HallDetailActivityV2 extends HaloBaseRecyclerActivity {
    /**
     * Request code passed to the HTTP client and matched in onRequestSuccess to recognise the hall
     * detail response.
     */
    private static final String REQUEST_HALL_DETAIL = "request_hall_detail";

    private FrameLayout flTitleBar;
    private TextView tvHall;
    private View indexHall;
    private TextView tvAdvantage;
    private View indexAdvantage;
    private TextView tvPlan;
    private View indexPlan;
    private TextView tvRecommend;
    private View indexRecommend;
    private LinearLayout llSticky;
    private LinearLayout llService;
    private LinearLayout llVr;
    private TextView tvDesign;
    private TextView tvScene;
    private TextView tvDetail;
    private View bgTop;
    private LinearLayout llTab;
    private View topLine;

    /**
     * Running sum of every vertical scroll delta, used as the page's scroll offset for the title
     * bar fade; nothing resets it.
     */
    private int scrollDistance = 0;
    // 标题栏是否为深色样式
    private boolean isDarkTitle = false;

    /**
     * Maps list positions to title tab indexes and reports when the list is in the sticky range;
     * its positions are filled in bindHallDetail and updated by loadPlanItems.
     */
    private ScrollPositionTracker stickyHelper;

    // 顶部菜单
    private List<TextView> titleTabs = new ArrayList<>();
    // 顶部菜单下划线view
    private List<View> titleIndicators = new ArrayList<>();
    // 顶部选中
    public int titleTabIndex = 0;
    // 是否是吸顶
    public boolean isSticky = false;

    // 实景方案tab
    private int planTabIndex = 0;
    /**
     * Sticky sub-tab views in index order, 0 design, 1 real scene, 2 element, matching the
     * planTabIndex values that loadPlanItems branches on.
     */
    private List<TextView> planTabs = new ArrayList<>();
    /**
     * The list item for the in-list plan tab header at position 8; null until bindHallDetail adds
     * it, so selectPlanTab only syncs it once data is bound.
     */
    private PlanTabBean planTabBean;
    /**
     * Status bar height plus 44dp, the same height as the title bar; the layout manager scrolls
     * items to sit below this offset, and scrollToTop compares against it.
     */
    private int stickyOffset;
    private ImageView ivFloatIcon;
    private ImageView ivFltTop;
    private LinearLayout llBtnFlt;

    // 详情id
    private String hallId;
    /**
     * Index into hallDetailBean.data.goods_list of the plan whose images are shown; set by
     * bindHallDetail and by taps in the plan selector.
     */
    private int selectedPlanIndex = 0;
    // 详情接口返回的数据
    private HallDetailBean hallDetailBean;
    /**
     * Customer service helper handed to ImMessageSender when the service button is tapped.
     */
    private KfStartHelper customerService;

    // 底部
    private TextView tvJoinNow;
    private ImageView ivVr;
    private TextView tvVr;
    private View lineV;

    /**
     * VR parameters copied from the detail response in bindHallDetail and passed to
     * UnityPlayerActivity by both VR click handlers; null before data arrives.
     */
    private HallVrBean hallVrBean;
    /**
     * Kept so onDestroy can release the video player it manages.
     */
    VideoBinder videoBinder;

    /**
     * The running height animation of the floating button; each new expand or collapse cancels the
     * previous one so only one drives the height.
     */
    ValueAnimator floatAnimator;

    /**
     * Runs the delayed polling in selectPlanTab that waits for a scroll to settle before loading
     * plan items.
     */
    private Handler handler = new Handler();

    /**
     * The adapter items currently inserted at position 9 for the selected plan and tab;
     * loadPlanItems removes these exact objects before adding new ones, and their count sets every
     * later position.
     */
    private List<Object> planItems = new ArrayList<>();
    /**
     * Image paths of the current plan items in list order, handed to PhotoViewActivity so a tapped
     * image opens the gallery at its own index.
     */
    private List<String> planImagePaths = new ArrayList<>();

    /**
     * Extra floating button height in dp on top of 60dp, animated between 0 and 45, so the button
     * ranges from 60dp to 105dp tall.
     */
    int floatExtraHeight = 0;


    /**
     * 打开本页
     *
     * @param context
     * @param id      详情id
     */
    public static void start(Context context, String id) {
        // The hall id travels as the "id" extra and is read back in setView.
        Intent i = new Intent(context, HallDetailActivityV2.class);
        i.putExtra("id", id);
        ActivityLauncher.startActivity(context, i, false);
    }

    /**
     * stickyOffset is computed here because createLayoutManager reads it, so it must be set before
     * the layout manager is built.
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_detail_v2);
        hallId = getIntent().getStringExtra("id");
        stickyOffset = StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dp2px(this, 44);
    }

    /**
     * The title bar starts transparent over the page content; the scroll listener in initView
     * decides its look from then on.
     */
    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    /**
     * Registers one binder per item class, so each list item's class picks its view; the plan
     * selector, image, and plan tab binders call back into this activity.
     */
    @Override
    public void initAdapter(MultiTypeAdapter mAdapter) {
        mAdapter.register(HallTopBean.class, new HallTopBinder());
        mAdapter.register(CommonAnswerBean.class, new CommonAnswerBinder());
        mAdapter.register(MoreShopDataBean.class, new ShopDetailViewBinder());
        mAdapter.register(HallMenuBean.class, new HallMenuBinder());
        mAdapter.register(HomeRealBean.HomeRealWedding.class, new HomeRealBinder().setOnItemClickListener(new HomeRealBinder.OnItemClickListener() {
            @Override
            public void onItemClick(int selectedPlanItem) {
                // Picking another plan in the selector always drops back to the design tab and
                // reloads items for the new plan.
                selectedPlanIndex = selectedPlanItem;
                resetPlanTab();
            }
        }).setSelectMode(true));
        mAdapter.register(DesignTopItemBean.class, new DesignTopItemBinder().setOnImageClickListener(new DesignTopItemBinder.OnImageClickListener() {
            @Override
            public void onImageClick(DesignTopItemBean bean) {
                // indexOf returns the first match, so when two plan images share a path the
                // gallery opens at the first of them.
                PhotoViewActivity.start(getActivity(), planImagePaths, planImagePaths.indexOf(bean.path));
            }
        }));
        videoBinder = new VideoBinder();
        mAdapter.register(DesignTopVidoBean.class, videoBinder);
        mAdapter.register(MiddleBean.class, new MiddleBinder());
        mAdapter.register(HallTitleBean.class, new HallTitleBinder());
        mAdapter.register(PlanTabBean.class, new PlanTabBinder().setOnTabSelectListener(new PlanTabBinder.OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                // Taps on the tab already selected do nothing, so the items are not reloaded or
                // scrolled.
                if (planTabIndex != index) {
                    planTabIndex = index;
                    // Loads the new tab's items at once, then scrolls to position 8, the plan tab
                    // header.
                    selectPlanTab(false);
                    recyclerView.smoothScrollToPosition(8);
                }
            }
        }));
        mAdapter.register(HallRecommendBean.class, new HallRecommendBinder());
        mAdapter.register(HallDividerBean.class, new HallDividerBinder());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The layout manager stops scrolled-to items stickyOffset pixels from the top, so targets
        // end up below the title bar instead of under it.
        return new ScrollSpeedLinearLayoutManger(this).setScrollOffset(stickyOffset);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Light status bar text to match the light title bar shown until the user scrolls;
        // showDarkTitleBar switches it to dark font.
        mImmersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroy() {
        // Releases the binder's player first, then every GSY video, so no player keeps running
        // after the page is gone.
        super.onDestroy();
        //释放所有
        if (videoBinder != null) {
            videoBinder.release();
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses any playing video with the page and resumes it in onResume.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void initView() {
        // The customer service helper is created before the base class sets up its views; views
        // are looked up only after super.initView.
        customerService = new KfStartHelper(this);
        super.initView();
        flTitleBar = findViewById(R.id.fl_titlebar);
        tvHall = findViewById(R.id.tv_hall);
        indexHall = findViewById(R.id.index_hall);
        tvAdvantage = findViewById(R.id.tv_advantage);
        indexAdvantage = findViewById(R.id.index_advantage);
        tvPlan = findViewById(R.id.tv_plan);
        indexPlan = findViewById(R.id.index_plan);
        tvRecommend = findViewById(R.id.tv_recommend);
        indexRecommend = findViewById(R.id.index_recommend);
        llSticky = findViewById(R.id.ll_sticky);
        tvDesign = findViewById(R.id.tv_design);
        tvScene = findViewById(R.id.tv_scene);
        tvDetail = findViewById(R.id.tv_detail);

        bgTop = findViewById(R.id.bg_top);
        llTab = findViewById(R.id.ll_tab);
        topLine = findViewById(R.id.top_line);

        llService = findViewById(R.id.ll_service);
        llVr = findViewById(R.id.ll_vr);
        tvVr = findViewById(R.id.ll_vr_tv);
        ivVr = findViewById(R.id.ll_vr_iv);
        lineV = findViewById(R.id.line_v);
        tvJoinNow = findViewById(R.id.tv_join_now);
        mTopBarRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the share data from the detail response, so taps before it
                // arrives, or when the response has no share block, do nothing.
                if (hallDetailBean != null && hallDetailBean.data != null && hallDetailBean.data.share != null) {
                    showShareDialog(hallDetailBean.data.share);
                    CommonParams.putCommonParams(getContext(), "hall_share", new DataEventParams()
                            .putParams("package_record_id", hallId)
                            .putParams("hall_name", hallDetailBean.data.title));
                }
            }
        });
        ivFltTop = (ImageView) findViewById(R.id.flt_top);
        llBtnFlt = (LinearLayout) findViewById(R.id.ll_btn_flt);
        ivFltTop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                scrollToTop();
            }
        });

        // The add order of titleTabs and titleIndicators fixes the title tab indexes, 0 hall, 1
        // advantage, 2 plan, 3 recommend, which both updateTitleTabs and the tracker's putItem
        // calls rely on.
        titleTabs.add(tvHall);
        titleTabs.add(tvAdvantage);
        titleTabs.add(tvPlan);
        titleTabs.add(tvRecommend);

        titleIndicators.add(indexHall);
        titleIndicators.add(indexAdvantage);
        titleIndicators.add(indexPlan);
        titleIndicators.add(indexRecommend);

        planTabs.add(tvDesign);
        planTabs.add(tvScene);
        planTabs.add(tvDetail);

        // The page is a single fixed list, so pull-to-refresh and load-more are both off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        // Status bar plus 44dp; sets the title bar's height and serves as the fade length and the
        // tracker threshold.
        final int titleBarHeight = StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dp2px(this, 44);
        flTitleBar.getLayoutParams().height = titleBarHeight;


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                // The fade starts after 200px of scrolling and reaches full over one title bar
                // height. With a 156px title bar, 278px gives 78/156 = 0.5 and the bar stays
                // light, while 300px gives about 0.64 and turns dark.
                float alpha = (float) (scrollDistance - 200) * 1f / titleBarHeight;
                alpha = alpha > 1 ? 1 : alpha < 0 ? 0 : alpha;

                // The isDarkTitle check runs each style switch only once per crossing of 0.5
                // instead of on every scroll event.
                if (alpha > 0.5 && !isDarkTitle) {
                    showDarkTitleBar();
                } else if (alpha <= 0.5 && isDarkTitle) {
                    showLightTitleBar();
                }

                if (alpha != bgTop.getAlpha()) {
                    bgTop.setAlpha(alpha);
                }
            }
        });
        // Starts fully transparent and light so the look matches a list at scroll position zero
        // before any scroll event.
        bgTop.setAlpha(0f);
        showLightTitleBar();

        // The sticky sub-tabs stay hidden until the tracker reports the sticky range.
        llSticky.setVisibility(View.GONE);

        stickyHelper = new ScrollPositionTracker();
        // Clears any old positions; real positions are set in bindHallDetail once the item count
        // is known.
        stickyHelper.clearItems();
        stickyHelper.setThreshold(titleBarHeight);

        // Highlights tab 0 right away, since the tracker only reports changes.
        updateTitleTabs();


        stickyHelper.attach(recyclerView, new ScrollPositionTracker.ScrollPositionListener() {
            @Override
            public void onPositionChanged(int position) {
                // The listener repaints only when the tracker reports a different tab or sticky
                // state than the one held here.
                if (titleTabIndex != position) {
                    titleTabIndex = position;
                    updateTitleTabs();
                }
            }

            @Override
            public void onVisibilityChanged(boolean sticky) {
                if (isSticky != sticky) {
                    isSticky = sticky;
                    updateStickyVisibility();
                }
            }
        });

        // Before data arrives hallDetailBean and planTabBean are null, so this only paints the
        // design sub-tab as selected.
        selectPlanTab(false);

        bindTabClicks();

        llService.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ImMessageSender sender = new ImMessageSender(getActivity(), HallDetailActivityV2.this, customerService);
                String adCode = AddressPrefs.getAddressValue("hladcode");
                String userId = UserInfoCache.getUserInfo(HallDetailActivityV2.this).im_user_id;
                // The chat id joins a prefix, the stored "hladcode" value and the user's
                // im_user_id, for example "vendor_A_U" for code A and user U.
                String uid = "vendor_" + adCode + "_" + userId;
                sender.startChat(uid);
                if (hallDetailBean != null) {
                    CommonParams.putCommonParams(getContext(), "hall_consult_click", new DataEventParams()
                            .putParams("package_record_id", hallId)
                            .putParams("hall_name", hallDetailBean.data.title));
                }
            }
        });
    }

    /**
     * Sets up the three sticky sub-tabs. Each one, when it is not already selected, scrolls to the
     * plan tab header first and loads its items only after the scroll settles. Every tap, repeats
     * included, reports the selected plan's id and title.
     */
    private void bindTabClicks() {
        tvDesign.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (planTabIndex != 0) {
                    planTabIndex = 0;
                    // Scrolling starts before selectPlanTab(true) so its polling can see the list
                    // move toward position 8 before loading.
                    recyclerView.smoothScrollToPosition(8);
                    selectPlanTab(true);
                }
                String id = hallDetailBean.data.goods_list.get(selectedPlanIndex).id;
                String title = hallDetailBean.data.goods_list.get(selectedPlanIndex).title;
                CommonParams.putCommonParams(getContext(), "hall_wedd_design_click", new DataEventParams()
                        .putParams("case_id", id)
                        .putParams("case_name", title));
            }
        });

        tvScene.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (planTabIndex != 1) {
                    planTabIndex = 1;
                    recyclerView.smoothScrollToPosition(8);
                    selectPlanTab(true);
                }
                String id = hallDetailBean.data.goods_list.get(selectedPlanIndex).id;
                String title = hallDetailBean.data.goods_list.get(selectedPlanIndex).title;
                CommonParams.putCommonParams(getContext(), "hall_wedd_live_click", new DataEventParams()
                        .putParams("case_id", id)
                        .putParams("case_name", title));
            }
        });

        tvDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (planTabIndex != 2) {
                    planTabIndex = 2;
                    recyclerView.smoothScrollToPosition(8);
                    selectPlanTab(true);
                }
                String id = hallDetailBean.data.goods_list.get(selectedPlanIndex).id;
                String title = hallDetailBean.data.goods_list.get(selectedPlanIndex).title;
                CommonParams.putCommonParams(getContext(), "hall_wedd_list_click", new DataEventParams()
                        .putParams("case_id", id)
                        .putParams("case_name", title));
            }
        });
    }

    /**
     * Repaints the sticky sub-tabs and the in-list plan tab header for planTabIndex, then loads
     * that tab's items for the selected plan. With loadData false it loads right away. With true
     * it waits for the scroll the caller began.
     */
    private void selectPlanTab(boolean loadData) {
        for (int i = 0; i < planTabs.size(); i++) {
            if (planTabIndex == i) {
                planTabs.get(i).setTextColor(ContextCompat.getColor(this, R.color.white));
                planTabs.get(i).setBackgroundResource(R.drawable.shape_bg_hall_detail_sticky_select);
            } else {
                planTabs.get(i).setTextColor(ContextCompat.getColor(this, R.color.a323038));
                planTabs.get(i).setBackgroundResource(R.drawable.shape_bg_hall_detail_sticky_unselect);
            }
        }

        if(planTabBean != null){
            // Keeps the in-list tab header in step with the sticky sub-tabs so both show the same
            // selection.
            planTabBean.selectedIndex = planTabIndex;
            notifyAdapterChanged();
        }

        if (loadData) {
            // 设计图 直接跳掉指定位置 然后在加载设计图
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Polls every 100ms while the last visible position is still past the end of
                    // the plan items (planItems.size() + 9). With 5 items, loading waits until no
                    // item past position 14 is visible.
                    if (layoutManager.findLastVisibleItemPosition() > (planItems.size() + 9)) {
                        handler.postDelayed(this, 100);
                    } else {
                        if (hallDetailBean != null) {
                            loadPlanItems(hallDetailBean.data.goods_list.get(selectedPlanIndex));
                        }
                    }
                }
            }, 100);
        } else {
            // The bounds check skips loading when goods_list is empty or shorter than the selected
            // index, leaving no plan items.
            if (hallDetailBean != null && selectedPlanIndex < hallDetailBean.data.goods_list.size()) {
                loadPlanItems(hallDetailBean.data.goods_list.get(selectedPlanIndex));
            }
        }
    }

    /**
     * Dark text and a visible underline for the selected title tab; grey text and an invisible
     * underline (space kept) for the others.
     */
    private void updateTitleTabs() {
        for (int i = 0; i < titleTabs.size(); i++) {
            if (titleTabIndex == i) {
                titleTabs.get(i).setTextColor(ContextCompat.getColor(this, R.color.a323038));
                titleIndicators.get(i).setVisibility(View.VISIBLE);
            } else {
                titleTabs.get(i).setTextColor(ContextCompat.getColor(this, R.color.a68676C));
                titleIndicators.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    public void updateStickyVisibility() {
        // The sticky sub-tab bar is shown only while ScrollPositionTracker reports the list to be between
        // the sticky start and end positions.
        llSticky.setVisibility(isSticky ? View.VISIBLE : View.GONE);
    }

    /**
     * Dark back and share icons with dark status bar text, plus the title tabs and divider line,
     * once the title bar is mostly opaque; the floating button grows at the same time.
     */
    private void showDarkTitleBar() {
        mTopBarBack.setImageResource(R.drawable.btn_back);
        mTopBarRightImage.setImageResource(R.drawable.hall_btn_share);
        mImmersionBar.statusBarDarkFont(true).init();
        isDarkTitle = true;

        llTab.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);
        expandFloatingButton();
    }

    /**
     * The reverse of showDarkTitleBar: white icons, light status bar text, title tabs and line
     * removed from layout, floating button shrinks.
     */
    private void showLightTitleBar() {
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarRightImage.setImageResource(R.drawable.hall_btn_share_white);
        mImmersionBar.statusBarDarkFont(false).init();
        isDarkTitle = false;

        llTab.setVisibility(View.GONE);
        topLine.setVisibility(View.GONE);
        collapseFloatingButton();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestHallDetail();

    }

    private void requestHallDetail() {
        // The hall id goes into the URL and the shop id from address prefs goes in as a parameter.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hallId)
                .add("shop_id", AddressPrefs.getAddressValue("shop_id"))
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002, 5002, REQUEST_HALL_DETAIL, entity, ApiConstants.HALL_DETAIL, HallDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestCode, int httpCode, String url, BaseHaloBean data) {
        super.onRequestSuccess(requestCode, httpCode, url, data);
        if (requestCode.equals(REQUEST_HALL_DETAIL)) {
            // Only an iRet of "1" counts as success; any other value shows the no-network view and
            // the server's info message.
            if ("1".equals(data.iRet)) {
                hallDetailBean = (HallDetailBean) data;
                bindHallDetail();
            } else {
                showNoNetworkView();
                ToastUtil.show(PelteBexApplication.getInstance(), data.info);
            }
        }
    }

    public void bindHallDetail() {
        // Counter read from preferences, 0 when absent. When it is at most 3 and the hall has VR,
        // the else branch runs: the main button opens VR and the side slot books. Otherwise the
        // main button books and the side slot is VR or hidden.
        int count = PreferenceUtil.getInstance().getInt(this,"hall_detail_count",0);
        Log.e("hall_detail_count1", "" + count);
        if (!(count <= 3&&"1".equals(hallDetailBean.data.has_vr_pro))) {
            tvJoinNow.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Logged-out users get the quick-login prompt instead of the booking dialog;
                    // the click event is reported either way.
                    if (BaseLoginBean.isLogin()) {
                        AppointController inputDialog = new AppointController(getContext(), mDecorView, "TAG_COMMON");
                        inputDialog.setListener(new AppointController.AppointListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onDismiss2() {
                                // Hides the soft keyboard when the booking dialog closes.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        }).show(UserInfoCache.getUserInfo(getContext()).phone, "reserve_package", hallId, AddressPrefs.getAddressValue("shop_id"), "");
                    } else {
                        LoginGuard.getInstance().showQuickLogin(HallDetailActivityV2.this);
                    }
                    CommonParams.putCommonParams(getContext(), "hall_order_btn", new DataEventParams()
                            .putParams("package_record_id", hallId)
                            .putParams("hall_name", hallDetailBean.data.title));
                }
            });
            // The side VR slot is shown only when has_vr_pro is "1"; otherwise it and its divider
            // are removed from layout.
            if ("1".equals(hallDetailBean.data.has_vr_pro)) {
                llVr.setVisibility(View.VISIBLE);
                lineV.setVisibility(View.VISIBLE);
                ivVr.setImageResource(R.drawable.icon_vr);
                tvVr.setText("VR渲染");

                llVr.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (hallDetailBean != null) {

                            // Copies every plan into a new list so the VR page receives all plans
                            // along with the selected plan's id.
                            List list = new ArrayList<>();
                            for (int i = 0; i < hallDetailBean.data.goods_list.size(); i++) {
                                list.add(hallDetailBean.data.goods_list.get(i));
                            }
                            UnityPlayerActivity.startActivity(HallDetailActivityV2.this, hallDetailBean.data.goods_list.get(selectedPlanIndex).id, "", hallVrBean, hallVrBean.table_num, list);
                        }
                    }
                });
            } else {
                llVr.setVisibility(View.GONE);
                lineV.setVisibility(View.GONE);
            }
        }else {
            // In this branch the labels swap: the main button opens VR and the side slot, with the
            // order icon, opens booking.
            tvJoinNow.setText("VR渲染看神奇");
            tvJoinNow.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (hallDetailBean != null) {
                        List list = new ArrayList<>();
                        for (int i = 0; i < hallDetailBean.data.goods_list.size(); i++) {
                            list.add(hallDetailBean.data.goods_list.get(i));
                        }
                        UnityPlayerActivity.startActivity(HallDetailActivityV2.this, hallDetailBean.data.goods_list.get(selectedPlanIndex).id, "", hallVrBean, hallVrBean.table_num, list);
                    }
                }
            });
            ivVr.setImageResource(R.drawable.icon_order);
            tvVr.setText("立即预约");
            llVr.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (BaseLoginBean.isLogin()) {
                        AppointController inputDialog = new AppointController(getContext(), mDecorView, "TAG_COMMON");
                        inputDialog.setListener(new AppointController.AppointListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onDismiss2() {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        }).show(UserInfoCache.getUserInfo(getContext()).phone, "reserve_package", hallId, AddressPrefs.getAddressValue("shop_id"), "");
                    } else {
                        LoginGuard.getInstance().showQuickLogin(HallDetailActivityV2.this);
                    }
                }
            });
        }

        // Item 0: the top block with photos, banner, title and the hall's and hotel's figures.
        HallTopBean topBean = new HallTopBean();
        topBean.photos = hallDetailBean.data.hall_attach;
        topBean.banner = hallDetailBean.data.banner;
        topBean.title = hallDetailBean.data.title;
        topBean.has_pano = hallDetailBean.data.has_pano;
        topBean.pano_url = hallDetailBean.data.pano_url;
        topBean.small_title = hallDetailBean.data.small_title;
        topBean.tips = hallDetailBean.data.tips;
        topBean.has_vr_pro = hallDetailBean.data.has_vr_pro;

        topBean.hall_area = hallDetailBean.data.hall_area;
        topBean.shape = hallDetailBean.data.shape;
        topBean.table_num = hallDetailBean.data.table_num;
        topBean.hall_height = hallDetailBean.data.hall_height;
        topBean.pillar_num = hallDetailBean.data.pillar_num;

        topBean.optimal_table_num = hallDetailBean.data.optimal_table_num;
        topBean.hotel_id = hallDetailBean.data.hotel_id;
        topBean.price = hallDetailBean.data.price;
        topBean.hotel_name = hallDetailBean.data.hotel_name;
        topBean.hotel_description = hallDetailBean.data.hotel_description;
        topBean.menus_name = hallDetailBean.data.menus_name;
        topBean.hotel_attach = hallDetailBean.data.hotel_attach;
        topBean.id = hallId;
        addItem(topBean);

        // Built here but not added to the list; only the VR click handlers use it.
        hallVrBean = new HallVrBean();
        hallVrBean.id = hallDetailBean.data.hall_id;
        hallVrBean.vr_pro_house_id = hallDetailBean.data.vr_pro_house_id;
        hallVrBean.name = hallDetailBean.data.title;
        hallVrBean.has_pano = hallDetailBean.data.has_pano;
        hallVrBean.pano_url = hallDetailBean.data.pano_url;
        hallVrBean.has_vr_pro = hallDetailBean.data.has_vr_pro;

        hallVrBean.hall_area = hallDetailBean.data.hall_area;
        hallVrBean.table_num = hallDetailBean.data.table_num;
        hallVrBean.hall_height = hallDetailBean.data.hall_height;
        hallVrBean.pillar_num = hallDetailBean.data.pillar_num;

        hallVrBean.optimal_table_num = hallDetailBean.data.optimal_table_num;


        HallMenuBean hallMenuBean = new HallMenuBean();
        hallMenuBean.menus_list = hallDetailBean.data.menus_list;
        hallMenuBean.type_num = hallDetailBean.data.type_num;
        hallMenuBean.dishes_num = hallDetailBean.data.dishes_num;
        hallMenuBean.menus_name = hallDetailBean.data.menus_name;
        addItem(hallMenuBean);

        // Item 2; its clickable flag is turned off before adding. Item 3 is a 10dp white divider,
        // and item 4, also non-clickable, is the advantages block.
        hallDetailBean.data.package_setting.clickable = false;
        addItem(hallDetailBean.data.package_setting);
        addItem(new HallDividerBean(DensityUtil.dp2px(this, 10), Color.WHITE));
        hallDetailBean.data.package_advantage.clickable = false;
        addItem(hallDetailBean.data.package_advantage);
        CommonAnswerBean answerBean = new CommonAnswerBean();
        answerBean.list = hallDetailBean.data.question;
        addItem(answerBean);

        // Item 6, the shop block, is also where the tracker's title tab 2 begins.
        addItem(hallDetailBean.data.shop);

        // Copies each plan's display fields into the selector's own item type; the selector
        // becomes item 7.
        ArrayList<HomeRealBean.Good> list = new ArrayList<>();
        for (int i = 0; i < hallDetailBean.data.goods_list.size(); i++) {
            BasePlanBean goodData = hallDetailBean.data.goods_list.get(i);
            HomeRealBean.Good good = new HomeRealBean.Good();
            good.id = goodData.id;
            good.cover = goodData.cover;
            good.thumbnails = goodData.thumbnails;
            good.big_title = goodData.big_title;
            good.title = goodData.title;
            good.style = goodData.style;
            good.original_price = goodData.original_price;
            list.add(good);
        }

        // 默认排列有两个    3个的话就选择默认方案的第二个
        if (hallDetailBean.data.goods_list.size() > 2) {
            selectedPlanIndex = 1;
        } else {
            selectedPlanIndex = 0;
        }
        addItem(new HomeRealBean.HomeRealWedding(list, selectedPlanIndex));

        // Item 8, the plan tab header. resetPlanTab then loads the design items at 9, before the
        // recommendations are added, so those land at planItems.size() + 9.
        planTabBean = new PlanTabBean(planTabIndex);
        addItem(planTabBean);
        resetPlanTab();

        // Title tab index to starting list position: hall 0, advantage 2, plan 6, recommend after
        // the plan items. The sticky range runs from the plan tab header at 8 to the first item
        // after the plan items.
        stickyHelper.putItem(0, 0);
        stickyHelper.putItem(1, 2);
        stickyHelper.putItem(2, 6);
        stickyHelper.putItem(3, planItems.size() + 9);
        stickyHelper.setTopPosition(8);
        stickyHelper.setBottomPosition(planItems.size() + 9);

        tvHall.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The title tab scroll targets are fixed positions, with only recommend depending
                // on the current plan item count.
                recyclerView.smoothScrollToPosition(0);
            }
        });
        tvAdvantage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(2);
            }
        });
        tvPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(7);
            }
        });
        tvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition((planItems.size() + 9));
            }
        });

        HallRecommendBean recommendBean = new HallRecommendBean();
        recommendBean.list = hallDetailBean.data.recomm;
        // Marks every recommendation with isLeft before the block is added at the end of the list.
        Iterator<HallRecommendData> iterator = recommendBean.list.iterator();
        while (iterator.hasNext()) {
            iterator.next().isLeft = true;
        }
        addItem(recommendBean);

        // Switches from the loading view to the list once every item has been added.
        showContentView();

        CommonParams.putCommonParams(getContext(), "hall_show", new DataEventParams()
                .putParams("package_record_id", hallDetailBean.data.hall_id)
                .putParams("hall_name", hallDetailBean.data.title));

    }

    /**
     * 方案设计相关
     */

    private void loadPlanItems(PlanDetailBean.PlanDetail planData) {
        Log.e("planTabIndex", "" + planTabIndex);
        // Removes the exact objects added last time, then clears the list, so only this plan's
        // items are at position 9 afterwards.
        removeItems(planItems);
        planItems.clear();

        if (planData != null) {
            // The gallery paths are rebuilt with the items, so they always match what is shown.
            // When planData is null the old paths remain but no items are added.
            planImagePaths.clear();
            if (planTabIndex == 0) {
                ArrayList<PlanDetailBean.PlanDesign> design = planData.design;
                if (design != null && design.size() != 0) {
                    for (int i = 0; i < design.size(); i++) {
                        DesignTopItemBean bean = new DesignTopItemBean();
                        bean.path = design.get(i).path;
                        bean.width = design.get(i).width;
                        bean.height = design.get(i).height;
                        planImagePaths.add(bean.path);
                        planItems.add(bean);
                    }
                    addItems(9, planItems);
                }
            } else if (planTabIndex == 1) {
                // On the real-scene tab an optional video item comes first, then the images, so a
                // video sits at position 9 ahead of the pictures.
                if (planData.real_scene_video != null && planData.real_scene_video.size() > 0) {
                    DesignTopVidoBean designTopVidoBean = new DesignTopVidoBean();
                    designTopVidoBean.cover = planData.real_scene_video_poster;
                    designTopVidoBean.real_scene_video = planData.real_scene_video;
                    designTopVidoBean.title = planData.title;
                    planItems.add(designTopVidoBean);
                }

                ArrayList<PlanDetailBean.PlanRealScene> element = planData.real_scene_images;
                if (element != null && element.size() != 0) {
                    for (int i = 0; i < element.size(); i++) {
                        DesignTopItemBean bean = new DesignTopItemBean();
                        bean.path = element.get(i).path;
                        bean.width = element.get(i).width;
                        bean.height = element.get(i).height;
                        planImagePaths.add(bean.path);
                        planItems.add(bean);
                    }
                }
                // Unlike the other tabs, items are inserted only when at least one exists, since
                // two sources feed this tab.
                if (planItems.size() > 0) {
                    addItems(9, planItems);
                }
            } else if (planTabIndex == 2) {
                ArrayList<PlanDetailBean.PlanElement> element = planData.element;
                if (element != null && element.size() != 0) {
                    for (int i = 0; i < element.size(); i++) {
                        DesignTopItemBean bean = new DesignTopItemBean();
                        bean.path = element.get(i).path;
                        bean.width = element.get(i).width;
                        bean.height = element.get(i).height;
                        planImagePaths.add(bean.path);
                        planItems.add(bean);
                    }
                    addItems(9, planItems);
                }
            }
        }
        // Moves the recommend tab position and the sticky range end to just past the new items.
        // With 4 images both become 13.
        stickyHelper.putItem(3, planItems.size() + 9);
        stickyHelper.setBottomPosition(planItems.size() + 9);
        notifyAdapterChanged();
    }

    /**
     * Toggles between the page top and the plan selector at position 7: if the selector sits at or
     * below the title bar, it scrolls to the top, otherwise it scrolls to the selector.
     */
    private void scrollToTop() {
        if (hallDetailBean != null) {
            String title = hallDetailBean.data.title;
            CommonParams.putCommonParams(this, "hall_top_click", new DataEventParams()
                    .putParams("package_record_id", hallId)
                    .putParams("hall_title", title));
        }
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // 如果找不到7 说明根本就没有吸顶
        View topBar = layoutManager.findViewByPosition(7);
        if (topBar == null) {
            // When item 7 is not laid out, the list is either past it (first visible above 7, go
            // to 7) or above it (last visible below 8, go to 0); any other case scrolls nowhere.
            if (layoutManager.findFirstVisibleItemPosition() > 7) {
                recyclerView.smoothScrollToPosition(7);
            } else if (layoutManager.findLastVisibleItemPosition() < 8) {
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            int topBarPos = topBar.getTop();
            // The selector's top at or below stickyOffset means it is not yet under the title bar,
            // so the user is near the top and the button goes to 0.
            if (topBarPos >= stickyOffset) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(7);
            }
        }

    }

    private void expandFloatingButton() {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llBtnFlt.getLayoutParams();
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        // Starts from the current extra height, so reversing halfway carries on from there. A full
        // run adds 45dp over 1000ms, taking the button from 60dp to 105dp.
        floatAnimator = ValueAnimator.ofInt(floatExtraHeight, 45);
        floatAnimator.setDuration(1000);
        floatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                floatExtraHeight = (int) valueAnimator.getAnimatedValue();
                // The app context's density converts dp to pixels on every frame, and
                // requestLayout applies the new height.
                layoutParams.height = DensityUtil.dp2px(PelteBexApplication.getInstance(), 60 + floatExtraHeight);
                llBtnFlt.requestLayout();
            }
        });
        floatAnimator.start();
    }

    private void collapseFloatingButton() {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llBtnFlt.getLayoutParams();
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        // Mirrors expandFloatingButton, animating the extra height back to 0 so the button returns
        // to 60dp.
        floatAnimator = ValueAnimator.ofInt(floatExtraHeight, 0);
        floatAnimator.setDuration(1000);
        floatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                floatExtraHeight = (int) valueAnimator.getAnimatedValue();
                layoutParams.height = DensityUtil.dp2px(PelteBexApplication.getInstance(), 60 + floatExtraHeight);
                llBtnFlt.requestLayout();
            }
        });
        floatAnimator.start();
    }

    /**
     * Always returns to the design tab and reloads at once; used when data is first bound and when
     * another plan is picked.
     */
    private void resetPlanTab() {
        planTabIndex = 0;
        selectPlanTab(false);
    }

    @Override
    public void onBackPressed() {
        // A full-screen video takes the back press to leave full screen, so the page closes only
        // when no video is full screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

}
