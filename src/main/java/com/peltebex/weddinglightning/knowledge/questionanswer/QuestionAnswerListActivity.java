/*
 * Shows the question categories for one parent id as swipeable tabs under a collapsing header.
 * requestNetData shows a loading view and asks for the category list. A success reply sets the
 * title from the first category. setupPager then builds one list fragment per child of that
 * category, binds the MagicIndicator tabs to the ViewPager and opens the tab whose id matches
 * child_id. While the page scrolls, the header's scroll offset fades in the top bar background and
 * switches the back icon and status-bar font between light and dark. The same switch animates the
 * height of the floating button column. Both switches share the darkStatusBar flag and one
 * ValueAnimator.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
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

import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.app.view.ScrollableHelper;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.TabPagerAdapter;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionCateItem;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionListBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.list.QuestionAnswerListFragment;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.view.ItemRenderer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 问答列表
 */

public class QuestionAnswerListActivity extends HaloBaseHttpAppActivity {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TabPagerAdapter pagerAdapter;
    private HeaderScrollView headerScrollView;
    private ImageView backImage;
    private RelativeLayout topInnerLayout;
    private LinearLayout mainLayout;
    private RelativeLayout topLayout;
    private View topBackground;
    private CommonNavigator commonNavigator;
    private FrameLayout titleFrame;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Divisor for the scroll progress; initView replaces this starting value with the real bar
     * height before the scroll listener is registered.
     */
    private int topBarHeight = 1;

    /**
     * Records which title style is applied, so onScroll switches only when progress crosses 0.5
     * rather than on every scroll event.
     */
    public boolean darkStatusBar = false;
    private int topPadding;
    private ImageView backButton;
    private TextView titleView;
    private ImageView askImage;

    private LinearLayout floatButtonLayout;
    private ImageView publishImage;

    private static final String QUESTION_CATE_REQUEST = "REQUEST_QUESTION_CATE";

    /**
     * Sent as the "id" parameter of the category request; filled from the "id" extra in initView.
     */
    private String questionId = null;
    /**
     * Id of the child category whose tab should be selected first; null or unmatched leaves the
     * first tab selected.
     */
    private String childId = null;

    private LinearLayout searchLayout;
    private QuestionListBean questionList;
    private ImageView consultImage;
    private ImageView topActionImage;


    /**
     * The two extras written here are the ones initView reads back under the same keys.
     */
    public static void start(Context context, String id, String childId) {
        Intent intent = new Intent(context, QuestionAnswerListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("child_id", childId);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_questionanswer_list);
    }

    @Override
    public void initView() {
        super.initView();
        topPadding = ScreenUtil.dp2px(this, 10.0F);

        questionId = getIntent().getStringExtra("id");
        childId = getIntent().getStringExtra("child_id");

        titleFrame = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        topBackground = findViewById(R.id.top_bg);
        // backImage and backButton below are looked up from the same id, so they are the same
        // view; one gets its icon swapped and the other gets the click handler.
        backImage = (ImageView) findViewById(R.id.iv_back);
        topInnerLayout = (RelativeLayout) findViewById(R.id.rl_top_in);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        floatButtonLayout = (LinearLayout) findViewById(R.id.ll_btn_flt);
        consultImage = (ImageView) findViewById(R.id.flt_consult);
        publishImage = (ImageView) findViewById(R.id.flt_publish);
        askImage = (ImageView) findViewById(R.id.iv_top_ask);

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);

        // 修改顶部栏的高度
        int statusHeight = StatusBarUtil.getStatusBarHeight(getActivity());

        FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        // The bar covers 48 dp of content plus the status bar; for example, if 48 dp gives 144 px
        // and the status bar is 72 px, the bar is 216 px tall.
        topBarHeight = ScreenUtil.dp2px(getActivity(), 48.0F) + statusHeight;
        topLayoutParams.height = topBarHeight;
        topLayout.setLayoutParams(topLayoutParams);

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topInnerLayout.getLayoutParams();
        topParams.height = topBarHeight - statusHeight;
        // The inner row takes the bar height below the status bar and is pushed down by the
        // status bar height, so the back button and title stay below the status icons.
        topParams.topMargin = statusHeight;
        topInnerLayout.setLayoutParams(topParams);

        // Starts fully transparent; onScroll raises the alpha as the header scrolls away.
        topBackground.setAlpha(0);

        // Sizes the main area to the screen height minus the top bar.
        mainLayout.getLayoutParams().height = ScreenUtil.getScreenHeight(this) - topBarHeight;

        // Passes the bar height to the header scroll view as its top offset.
        headerScrollView.setTopOffset(topBarHeight);

        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int newY, int oldY) {
                // The first 50 px of scroll give progress 0, and the value is clamped to 0..1;
                // with a 168 px bar, newY 134 gives exactly 0.5 (still light) and newY 135 gives
                // about 0.506 (switches to dark).
                float progress = (newY - 50) * 1.0f / topBarHeight;
                if (progress > 1.0f) {
                    progress = 1.0f;
                } else if (progress < 0.0f) {
                    progress = 0.0f;
                }

                if (progress > 0.5 && !darkStatusBar) {
                    switchToDarkTitle();
                } else if (progress <= 0.5 && darkStatusBar) {
                    switchToLightTitle();
                }
                topBackground.setAlpha(progress);
            }
        });

        // Applies the light style at start, which also sets darkStatusBar to false and settles the
        // float column at its base height.
        switchToLightTitle();

    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    /**
     * Only the category request is handled here; an iRet of "1" means success, and anything else
     * shows the server's info text and the no-network view.
     */
    @Override
    public void onRequestSuccess(final String requestTag, int totalPages, String currentPage, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestTag, totalPages, currentPage, baseBean);

        if (QUESTION_CATE_REQUEST.equals(requestTag)) {
            if ("1".equals(baseBean.iRet)) {
                questionList = (QuestionListBean) baseBean;
                bindTitle();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
                showNoNetworkView();
            }
        }
    }

    private void bindTitle() {
        // Requires data.list to hold at least one category; only the first one is used for the
        // title and the tabs.
        titleView.setText(questionList.data.list.get(0).title);
        setupPager();
    }

    private void switchToDarkTitle() {

        darkStatusBar = true;
        backImage.setImageResource(R.drawable.btn_back_black);
        mImmersionBar.statusBarDarkFont(true).init();
        animateHeaderUp();

    }

    private void switchToLightTitle() {

        darkStatusBar = false;
        backImage.setImageResource(R.drawable.navbar_btn_back);
        mImmersionBar.statusBarDarkFont(false).init();
        animateHeaderDown();

    }

    /**
     * Shared by animateHeaderUp and animateHeaderDown, so starting one cancels the other.
     */
    ValueAnimator heightAnimator;

    //动画实现
    int animatedHeight = 0;

    /**
     * The first call builds the tabs and pages; later calls keep them and ask each added
     * ItemRenderer fragment to rebind with null. Both paths end by showing the content view.
     */
    private void setupPager() {
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
            titles.clear();
            fragments.clear();

            QuestionCateItem item = questionList.data.list.get(0);

            // Tab titles and fragments are added in the same order, so index i in titles matches
            // index i in fragments; each fragment gets the child's pid and id.
            for (int i = 0; i < item.child.size(); i++) {
                titles.add(item.child.get(i).title);
                fragments.add(QuestionAnswerListFragment.newInstance(item.child.get(i).pid, item.child.get(i).id));
            }

            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    // The navigator reads its tab count straight from titles, which was filled
                    // above.
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    // The indicator drawable is 20 by 4 dp and is drawn with a 4 dp vertical
                    // offset.
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 20.0));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 4.0));
                    indicator.setYOffset(UIUtil.dip2px(context, 4.0));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_comnav_indicator));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {

                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(titles.get(index));
                    simplePagerTitleView.setTextSize(15);
                    simplePagerTitleView.setMinScale(1);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title moves the pager; ViewPagerHelper.bind below moves
                            // the indicator to follow the pager.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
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
                    // Each fragment must implement ItemRenderer, or this cast throws; its
                    // registerEventBus() result becomes the view the header scroll view tracks.
                    QuestionAnswerListActivity.this.headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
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
            // Sets the first page's container directly, because setCurrentItem(0) on a pager
            // already at page 0 does not call onPageSelected.
            headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return ((ItemRenderer) fragments.get(0)).registerEventBus();
                }
            });

            // Selects the first child whose id equals childId, which goes through onPageSelected
            // for any index above 0.
            for (int i = 0; i < item.child.size(); i++) {
                if (item.child.get(i).id.equals(childId)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }

        } else {

            // Skips null pages, pages not yet attached, and pages that do not implement
            // ItemRenderer.
            for (Fragment fragment : fragments) {
                if (fragment == null || !fragment.isAdded() || !(fragment instanceof ItemRenderer)) {
                    continue;
                }
                ((ItemRenderer) fragment).bindData(null);
            }
        }
        showContentView();
    }

    private void animateHeaderUp() {

        final ViewGroup.LayoutParams params = floatButtonLayout.getLayoutParams();
        if (heightAnimator != null)
            heightAnimator.cancel();
        // Runs for 1000 ms from the current value to 65; the column height is the dp value of
        // animatedHeight + 70, so it ends at 135 dp.
        heightAnimator = ValueAnimator.ofInt(animatedHeight, 65);
        heightAnimator.setDuration(1000);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedHeight = (int) animation.getAnimatedValue();
                params.height = ScreenUtil.dp2px(PelteBexApplication.getInstance(), animatedHeight + 70);
                floatButtonLayout.requestLayout();
            }

        });
        heightAnimator.start();
    }

    private void animateHeaderDown() {

        final ViewGroup.LayoutParams params = floatButtonLayout.getLayoutParams();
        if (heightAnimator != null)
            heightAnimator.cancel();
        // Runs back to 0, which leaves the column at the dp value of 70.
        heightAnimator = ValueAnimator.ofInt(animatedHeight, 0);
        heightAnimator.setDuration(1000);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedHeight = (int) animation.getAnimatedValue();
                params.height = ScreenUtil.dp2px(PelteBexApplication.getInstance(), animatedHeight + 70);
                floatButtonLayout.requestLayout();
            }

        });
        heightAnimator.start();
    }

    @Override
    public void registerListener() {
        super.registerListener();

        // The ask icon and the floating publish button both open AskActivity.
        askImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskActivity.start(QuestionAnswerListActivity.this);
            }
        });
        publishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskActivity.start(QuestionAnswerListActivity.this);
            }
        });
        consultImage.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens the IM conversation entry with the "question_list" source key.
                new ImConversationRequest(QuestionAnswerListActivity.this).openImIds("question_list");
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

    /**
     * The reply comes back to onRequestSuccess under QUESTION_CATE_REQUEST; refresh only chooses
     * the third code passed to the client.
     */
    private void requestCategories(boolean refresh) {

        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("id", questionId)
                .build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, refresh ? 3001 : 3002, 5002, QUESTION_CATE_REQUEST, requestParamsEntity, ApiConstants.QUESTION_CATE_ALT_URL, QuestionListBean.class, QuestionAnswerListActivity.this);

    }

    @Override
    public void requestNetData() {
        super.requestNetData();

        // The loading view stays until setupPager shows the content or a failed reply shows the
        // no-network view.
        showLoadingView();
        requestCategories(true);

    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Starts with light status-bar text, matching the light title that initView applies.
        mImmersionBar.statusBarDarkFont(false).init();
    }


}
