/*
 * Shows three swipeable tabs whose pages come from TabFragmentFactory by string key, with a back
 * button that closes the screen. initView finds the views and registerListener wires the back
 * button. requestNetData builds the pages, titles and top indicator through setupTabs, which ties
 * title taps and page swipes together. It reuses the history screen's layout but has no clear
 * button and sends no request itself.
 */
package com.peltebex.weddinglightning.usercenter;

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
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.usercenter.fragment.TabFragmentFactory;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddinglightning.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 我的 -> 现实预约 列表
 */
public class MineRealAppointActivity extends HaloBaseHttpAppActivity {

    /**
     * Pages in tab order; position i must match titles.get(i) because both lists go to the same
     * adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    //顶部 tab
    private MagicIndicator magicIndicator;
    //    上方控件
    private ImageView backButton;
    private CommonNavigator navigator;
    private List<String> titles = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * Passes true to ActivityLauncher, where SettingActivity passes false to the same method.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineRealAppointActivity.class);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();

        setupTabs();


    }

    private void setupTabs() {
        // Both lists are cleared before refilling, so a second call yields three tabs, not six.
        titles.clear();
        titles.add("场地");
        titles.add("案例");
        titles.add("门店");
        fragments.clear();
        // Keys are added in the same order as the titles, so the first title's page is the
        // fragment made for "TAG_LOCATION".
        fragments.add(TabFragmentFactory.create("TAG_LOCATION"));
        fragments.add(TabFragmentFactory.create("TAG_PLAN"));
        fragments.add(TabFragmentFactory.create("TAG_STORE"));
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Gives 3 once setupTabs has filled titles, and 0 while titles is empty.
                return titles == null ? 0 : titles.size();
            }

            // position is captured as final so each title's click jumps the pager to its own page;
            // tapping index 2 shows the "TAG_STORE" fragment.
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setMinScale(0.86f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // Sizes are in dp and converted with the screen density: at density 3.0 the 27 x
                // 10 dp image becomes 81 x 30 px and the 2 dp offset becomes 6 px.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding lets pager swipes move the indicator, while the title click listeners drive the
        // pager the other way.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        this.showContentView();
    }

    /**
     * Uses the same layout file as MineHistoryActivity, which is why the same view ids are found
     * in initView; this class leaves that layout's clear button alone.
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_ask_answer);
    }
}
