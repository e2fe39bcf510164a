/*
 * Hosts a two-tab search screen inside a ViewPager, with a MagicIndicator tab strip above it and
 * one SearchFragment per tab constant as the pages. start() passes the requested tab as an intent
 * extra, and initView reads it into currentTab. setupTabs then builds the pager adapter, the tab
 * titles and the indicator, and finally selects the page that matches currentTab. Each page change
 * releases all GSY video playback, so a video started on one tab does not keep playing after
 * switching.
 */
package com.peltebex.weddinglightning.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.search.fragment.SearchFragment;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddinglightning.view.TabPagerAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 首页搜索界面
 */
public class HomeSearchActivity extends HaloBaseHttpAppActivity {

    /**
     * Tab values carried in the EXTRA_SEARCH_TAG extra and passed to SearchFragment.newInstance;
     * setupTabs maps 1 to page 0 and 2 to page 1.
     */
    public static final int TAB_WEDDING = 1;    //找婚宴
    public static final int TAB_PLAN = 2;       //找策划

    private static final String EXTRA_SEARCH_TAG = "SEARCH_TAG";

    private ImageView backButton;

    private ViewPager pager;
    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    private int currentTab;

    /**
     * tab should be TAB_WEDDING or TAB_PLAN, since any other value matches no case in setupTabs
     * and leaves the pager on its first page.
     */
    public static void start(Activity activity, int tab) {
        Intent intent = new Intent(activity, HomeSearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_TAG, tab);
        activity.startActivity(intent);
        // The slide animation pair is applied right after startActivity, which is when
        // overridePendingTransition takes effect for the new screen.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_search);
        // Records a page view for the search page each time the layout is set.
        PageStat.trackPageView(this, PageStat.searchPage);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        pager = (ViewPager) findViewById(R.id.viewPager);
        // With only two pages, a limit of 3 keeps both fragments alive while the user switches
        // tabs, so neither is torn down and rebuilt.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stops and releases any GSY player, such as a video started in one tab's results,
                // whenever the other tab is selected.
                GSYVideoManager.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        // Falls back to TAB_WEDDING when the extra is missing; it must be read before setupTabs,
        // which uses currentTab to choose the first page.
        currentTab = getIntent().getIntExtra(EXTRA_SEARCH_TAG, TAB_WEDDING);

        setupTabs();
    }

    @Override
    public void registerListener() {
        // Relies on initView having run first, because backButton is only assigned there.
        super.registerListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds titles and fragments as parallel lists, so index 0 is the wedding tab and index 1 the
     * plan tab in both the pager and the tab strip.
     */
    private void setupTabs() {
        final ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.add("找婚宴");
        titles.add("找策划");
        fragments.add(SearchFragment.newInstance(TAB_WEDDING));
        fragments.add(SearchFragment.newInstance(TAB_PLAN));
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                titles, fragments));
        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(18f);
                simplePagerTitleView.setMinScale(1.0f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#95949D"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#323038"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The selected-tab marker is the img_selected drawable, drawn at 27 by 10 dp and
                // offset 2 dp on the Y axis.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding after setNavigator lets pager scrolls drive the tab strip, and because the
        // initial page is selected afterwards, the strip reflects it too.
        ViewPagerHelper.bind(magicIndicator, pager);
        // For example, start(activity, TAB_PLAN) sets currentTab to 2, so page 1, the plan tab, is
        // shown first.
        switch (currentTab) {
            case TAB_WEDDING:
                pager.setCurrentItem(0);
                break;
            case TAB_PLAN:
                pager.setCurrentItem(1);
                break;
        }

        showContentView();
    }
}
