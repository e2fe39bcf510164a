/*
 * Hosts two tabbed pages for the user's questions and answers: a ViewPager holds the fragments and
 * a MagicIndicator draws the title strip above it. No request is made here; requestNetData only
 * builds the tabs and then shows the content view. The titles and fragments lists feed both the
 * pager adapter and the navigator adapter. Each title view switches the pager when tapped, and
 * ViewPagerHelper makes the indicator follow the pager.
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
import com.peltebex.weddinglightning.usercenter.fragment.AnswerFragment;
import com.peltebex.weddinglightning.usercenter.fragment.QuestionFragment;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddinglightning.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * <p> 个人中心 我的回答页面 </p>
 */

public class MineAskAnswerActivity extends HaloBaseHttpAppActivity {

    private MagicIndicator magicIndicator;
    private ViewPager view_pager;
    private ImageView iv_back;
    private CommonNavigator commonNavigator;

    /**
     * The titles and fragments lists run in parallel: the title at index i labels the fragment at
     * index i. Both the pager adapter and the navigator read them.
     */
    private List<String> titles = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineAskAnswerActivity.class);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_ask_answer);
    }


    @Override
    public void initView() {
        super.initView();
        // registerListener and setupTabs use these views, so they must be found here before either
        // of those runs.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // No network request is made here; the tab pages are built instead.
        setupTabs();
    }

    private void setupTabs() {

        // Both lists are cleared first so that a repeated call rebuilds the same two tabs instead
        // of appending duplicates.
        titles.clear();
        titles.add("提问");
        titles.add("回答");

        fragments.clear();
        fragments.add(new QuestionFragment());
        fragments.add(new AnswerFragment());

        // The pager adapter receives both lists, so titles and fragments must stay in the same
        // order.
        view_pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));

        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator's tab count follows the titles list, so it matches the number of
                // pages.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setMinScale(0.86f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is captured as final so that each title, when tapped, moves
                        // the pager to its own page.
                        view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is 27 by 10 dp and is offset by 2 dp, each converted to
                // pixels for the current screen density.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The bind step forwards the pager's page changes to the indicator, so swiping moves the
        // strip while title taps move the pager.
        ViewPagerHelper.bind(magicIndicator, view_pager);
        // The content view is shown right after the tabs are built, because each fragment handles
        // its own loading.
        showContentView();
    }

}
