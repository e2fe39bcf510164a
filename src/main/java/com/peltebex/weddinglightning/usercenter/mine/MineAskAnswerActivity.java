/*
 * Two-tab screen for the user's own questions and answers: the ask list and the answer list share
 * a ViewPager and a MagicIndicator tab strip. initView finds the views, registerListener wires the
 * back button, and requestNetData calls setupTabs. setupTabs fills titles and fragments in
 * matching order and sets a TabPagerAdapter. It then builds a CommonNavigator whose tab count,
 * title text and indicator come from titles, binds the strip to the pager and shows the content.
 * The two fragments are created without arguments.
 */
package com.peltebex.weddinglightning.usercenter.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddinglightning.view.TabPagerAdapter;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.usercenter.mine.list.MineAnswerListFragment;
import com.peltebex.weddinglightning.usercenter.mine.list.MineAskListFragment;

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
 * 描述：我的 - 提问及回答
 */

public class MineAskAnswerActivity extends HaloBaseHttpAppActivity {
    private ImageView backButton;
    private ViewPager viewPager;
    private CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;
    /**
     * Page i belongs to title i, so fragments and titles must be added in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, read by the navigator adapter for the tab count and the label text.
     */
    private List<String> titles = new ArrayList<>();

    /**
     * 设置标题
     */
    private void setupTabs() {
        // Clearing both lists first means a repeated call rebuilds exactly two tabs instead of
        // adding more.
        titles.clear();
        titles.add("提问");
        titles.add("回答");

        fragments.clear();
        // Each call creates new fragment instances and then a new adapter that holds them.
        fragments.add(new MineAskListFragment());
        fragments.add(new MineAnswerListFragment());

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));


        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from titles, so it is 2 after setupTabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator is 27 by 10 dp, offset 2 dp, converted to pixels for the device
                // and drawn with img_selected.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // The titles are 17 in text size, with separate normal and selected colours.
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setTextSize(17);
                titleView.setMinScale(0.88f);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                // Each title captures its own final position, so tapping it selects the matching
                // page.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // After binding, page scrolls and selections in the pager move the tab strip as well.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Content is revealed only after the pager and the tab strip are connected.
        showContentView();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineAskAnswerActivity.class);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Shares its layout with the appointments screen, which supplies the views looked up in
        // initView.
        setContentView(R.layout.activity_my_ask_answer);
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
        // Back simply finishes this activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void requestNetData() {
        // Only the tab setup runs here; the data for each list is loaded inside its own fragment.
        super.requestNetData();
        setupTabs();
    }


}
