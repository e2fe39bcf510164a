/*
 * Shows a question-and-answer category as tabbed pages of question lists below a scrolling header,
 * with a title bar whose background fades in as the header scrolls. Intent extras carry the
 * category id, child id and a title. The first category in the fetched tree supplies the page
 * title and one QuestionListFragment tab per child. Scroll distance sets the bar's alpha, and
 * crossing 0.5 switches between light and dark bars, which also expands or collapses the floating
 * buttons through one shared height animator.
 */
package com.peltebex.weddinglightning.questionanswer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.experience.bean.QuestionCateItem;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.manager.module.ImMessageSender;
import com.peltebex.weddinglightning.questionanswer.bean.QuestionListBean;
import com.peltebex.weddinglightning.questionanswer.fragment.QuestionListFragment;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.HeaderScrollView;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.app.view.scrollable.ScrollableContainer;
import com.peltebex.weddinglightning.view.ScrollableFragment;
import com.peltebex.weddinglightning.view.TabPagerAdapter;
import com.m7.imkfsdk.KfStartHelper;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.app.statusbar.StatusBarUtil;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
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
 * 问答列表页
 */
public class QuestionAnswerListActivity extends HaloBaseHttpAppActivity {
    private static final String categoryRequestTag = "REQUEST_QUESTION_CATE";

    /**
     * fragments and titles run in parallel: index i in each belongs to the same child category and
     * the same tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private LinearLayout floatButtons;
    private ImageView publishButton, consultButton, askTopButton;
    private LinearLayout mainLayout, searchLayout;
    private RelativeLayout topBar, topBarInner;
    private FrameLayout titleFrame;
    private ImageView backButton, backIcon;
    private TextView titleText;
    private View topBackground;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private MagicIndicator magicIndicator;
    private HeaderScrollView headerScrollView;
    private CommonNavigator navigator;

    /**
     * initView recomputes titleBarHeight as 48dp plus the status bar height; the scroll listener
     * divides by it.
     */
    private int titleBarHeight = 1, indicatorMargin;
    /**
     * Records the bar now shown, so switchToDarkBar and switchToLightBar run once per threshold
     * crossing rather than on every scroll event.
     */
    public boolean isDarkTitle = false;

    private KfStartHelper imHelper;

    private QuestionListBean questionList; // 问答信息列表

    private String categoryId = null; // 工具种类id
    private String childId = null; // 子种类id
    private String toolSetTitle = null; // 工具种类标题

    /**
     * 进入入口
     */
    public static void start(Context context, String categoryId, String childId, String title) {
        // initView reads these three extras back under the same keys: id, child_id and
        // tool_set_title.
        Intent intent = new Intent(context, QuestionAnswerListActivity.class);
        intent.putExtra("id", categoryId);
        intent.putExtra("child_id", childId);
        intent.putExtra("tool_set_title", title);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_questionanswer_list);
    }

    @Override
    public void initView() {
        super.initView();

        // Created once here and reused by every tap on the consult button.
        imHelper = new KfStartHelper(this);

        indicatorMargin =DensityUtil.dp2px(this, 10.0F);

        categoryId = getIntent().getStringExtra("id");
        childId = getIntent().getStringExtra("child_id");
        toolSetTitle = getIntent().getStringExtra("tool_set_title");

        titleFrame = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        topBackground = findViewById(R.id.top_bg);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        topBarInner = (RelativeLayout) findViewById(R.id.rl_top_in);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        floatButtons = (LinearLayout) findViewById(R.id.ll_btn_flt);
        consultButton = (ImageView) findViewById(R.id.flt_consult);
        publishButton = (ImageView) findViewById(R.id.flt_publish);
        askTopButton = (ImageView) findViewById(R.id.iv_top_ask);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);

        // The top bar also covers the status bar: if 48dp converts to 144px and the status bar is
        // 72px, the bar is 216px tall.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) topBar.getLayoutParams();
        titleBarHeight = DensityUtil.dp2px(getActivity(), 48.0F) + statusBarHeight;
        topParams.height = titleBarHeight;
        topBar.setLayoutParams(topParams);

        RelativeLayout.LayoutParams topMainParams = (RelativeLayout.LayoutParams) topBarInner.getLayoutParams();
        topMainParams.height = titleBarHeight - statusBarHeight;
        // The inner bar takes the height below the status bar and is pushed down by topMargin.
        topMainParams.topMargin = statusBarHeight;
        topBarInner.setLayoutParams(topMainParams);

        // Starts fully transparent, so the bar background appears only as the header scrolls.
        topBackground.setAlpha(0f);

        // The main area fills the screen below the title bar, and the header scroll view uses the
        // same height as its top offset.
        mainLayout.getLayoutParams().height = DensityUtil.getScreenHeight(this) - titleBarHeight;

        headerScrollView.setTopOffset(titleBarHeight);
        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // Scroll positions up to 50 give no background. Beyond that, alpha rises by 1 over
                // one title-bar height and is clamped to 0..1. With a 216px bar, l = 158 gives
                // (158 - 50) / 216 = 0.5, and l = 266 gives 1.
                float alpha = ((l - 50) * 1f / titleBarHeight);
                if (alpha > 1) {
                    alpha = 1;
                } else if (alpha < 0) {
                    alpha = 0;
                }
                // A switch happens only when alpha is on the other side of 0.5 from the current
                // bar, so repeated events on the same side do nothing.
                if (alpha > 0.5 && !isDarkTitle) {
                    switchToDarkBar();
                } else if (alpha <= 0.5 && isDarkTitle) {
                    switchToLightBar();
                }
                topBackground.setAlpha(alpha);
            }
        });
        // Sets the white back icon and light status bar font and collapses the float buttons at
        // start, rather than relying on isDarkTitle's default.
        switchToLightBar();

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Sends only the category id, with no paging values; true selects the fresh-load argument.
        requestCategories(true);
    }

    private void requestCategories(boolean isFresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("id", categoryId)
                .build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4002,
                isFresh ? 3001 : 3002,
                5002,
                categoryRequestTag,  // 请求唯一码
                entity,
                ApiConstants.QUESTION_CATE,
                QuestionListBean.class,
                this);  //请求回调监听
    }

    @Override
    public void onRequestSuccess(String requestCode, int type, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestCode, type, info, baseBean);

        // Only the category response is handled here; a failed result shows a toast and then the
        // no-network view.
        if (categoryRequestTag.equals(requestCode)) {
            if ("1".equals(baseBean.iRet)) {
                questionList = (QuestionListBean) baseBean;
                setTitleFromData();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
                showNoNetworkView();
            }
        }
    }

    private void setTitleFromData(){
        // Needs at least one category in the response; that category's children become the tabs in
        // initPagers.
        titleText.setText(questionList.data.list.get(0).title);// 第一个版块的标题就是整个问答列表页的标题
        initPagers();
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        // Together with setStatusBar turning dark font off, the screen starts with light status
        // bar text over the header.
        return false;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        this.mImmersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void registerListener() {
        super.registerListener();

        askTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskActivity.start(QuestionAnswerListActivity.this);
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskActivity.start(QuestionAnswerListActivity.this);
            }
        });

        consultButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The chat id is "peltebex_", the stored hladcode, "_" and the user's im_user_id.
                // For example, "x" and "7" give "peltebex_x_7".
                ImMessageSender sender = new ImMessageSender(getActivity(), QuestionAnswerListActivity.this, imHelper);
                sender.startChat( "peltebex_" + AddressPrefs.getAddressValue("hladcode")
                        + "_" + UserInfoCache.getUserInfo(QuestionAnswerListActivity.this).im_user_id);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionSearchActivity.start(QuestionAnswerListActivity.this);
            }
        });
    }

    private void switchToDarkBar() {
        isDarkTitle = true;
        // The dark bar swaps in the dark back icon and dark status bar font and expands the float
        // buttons; switchToLightBar reverses each of these steps.
        backIcon.setImageResource(R.drawable.btn_back);
        mImmersionBar.statusBarDarkFont(true).init();
        expandFloatButtons();
    }

    private void switchToLightBar() {
        isDarkTitle = false;
        backIcon.setImageResource(R.drawable.btn_back_white);
        mImmersionBar.statusBarDarkFont(false).init();
        collapseFloatButtons();
    }

    private void initPagers() {
        // The first call builds the adapter, tabs and indicator. Later calls only ask each
        // attached ScrollableFragment to reload, so the tab set stays as first built.
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

            titles.clear();
            fragments.clear();

            final QuestionCateItem mainCate=questionList.data.list.get(0);

            // Each child of the first category yields a tab title and a fragment built from that
            // child's pid and id plus the tool set title.
            for (int i = 0; i < mainCate.child.size(); i++) {
                titles.add(mainCate.child.get(i).title);
                fragments.add(QuestionListFragment.newInstance(mainCate.child.get(i).pid,mainCate.child.get(i).id,toolSetTitle));
            }

            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            navigator = new CommonNavigator(getActivity());
            navigator.setSkimOver(true);
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Reads titles when called, so the navigator's count follows the list filled
                    // above.
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                    titleView.setText(titles.get(index));
                    titleView.setTextSize(15);
                    titleView.setMinScale(1);
                    titleView.setNormalColor(Color.parseColor("#95949D"));
                    titleView.setSelectedColor(Color.parseColor("#323038"));
                    // Tapping a title selects the matching page; ViewPagerHelper.bind below keeps
                    // the indicator in step with swipes.
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 20));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 4));
                    indicator.setYOffset(UIUtil.dip2px(context, 4));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_comnav_indicator));
                    return indicator;
                }
            });

            magicIndicator.setNavigator(navigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int arg0) {
                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                public void onPageSelected(final int position) {
                    // Points the header scroll view at the selected fragment's scrollable view.
                    // The cast throws ClassCastException unless every fragment implements
                    // ScrollableFragment.
                    headerScrollView.setCurrentScrollableContainer(new ScrollableContainer.OnScrollableContainerListener() {
                        @Override
                        public View getScrollableView() {
                            return ((ScrollableFragment) fragments.get(position)).getScrollableView();
                        }
                    });
                }
            });
            // The page listener fires only when the page changes, so the first page is wired to
            // the header here directly.
            headerScrollView.setCurrentScrollableContainer(new ScrollableContainer.OnScrollableContainerListener() {
                @Override
                public View getScrollableView() {
                    return ((ScrollableFragment) fragments.get(0)).getScrollableView();
                }
            });

            // 定位到某种标签
            for(int i=0;i<mainCate.child.size();i++){
                // Selects the tab whose child id equals the child_id extra. A null or unmatched
                // extra leaves the first tab. This runs after the page listener is added, so the
                // header follows the chosen tab.
                if(mainCate.child.get(i).id.equals(childId)){
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        } else {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded() && fragment instanceof ScrollableFragment) {
                    ((ScrollableFragment) fragment).reload(null);
                }
            }
        }
        // Reached on both paths, replacing the loading view shown by requestNetData.
        showContentView();
    }

    /**
     * Shared by both float-button animations. Each one cancels the running animator and starts
     * from animatedHeight, so reversing midway continues from the current height.
     */
    ValueAnimator heightAnimator;
    int animatedHeight=0;
    private void expandFloatButtons() {
        final ViewGroup.LayoutParams layoutParams=floatButtons.getLayoutParams();
        if(heightAnimator!=null){
            heightAnimator.cancel();
        }
        // Animates the extra height from its current value to 65 over one second; the layout
        // height is this value plus 70 in dp, so the container grows from 70dp to 135dp.
        heightAnimator=ValueAnimator.ofInt(animatedHeight,65);
        heightAnimator.setDuration(1000);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedHeight = (Integer) animation.getAnimatedValue();
                layoutParams.height=DensityUtil.dp2px(PelteBexApplication.getInstance(),animatedHeight+70);
                floatButtons.requestLayout();
            }
        });
        heightAnimator.start();
    }

    private void collapseFloatButtons() {
        final ViewGroup.LayoutParams layoutParams=floatButtons.getLayoutParams();
        if(heightAnimator!=null){
            heightAnimator.cancel();
        }
        // Collapsing animates the extra height back to 0, which returns the container to its 70dp
        // base height.
        heightAnimator=ValueAnimator.ofInt(animatedHeight,0);
        heightAnimator.setDuration(1000);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedHeight = (Integer) animation.getAnimatedValue();
                layoutParams.height=DensityUtil.dp2px(PelteBexApplication.getInstance(),animatedHeight+70);
                floatButtons.requestLayout();
            }
        });
        heightAnimator.start();
    }
}
