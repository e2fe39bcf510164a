/*
 * Shows two template-list fragments in a ViewPager under a MagicIndicator tab strip, with the
 * general-template tab first and the custom-template tab second. initView finds the views and
 * builds the tabs, and registerListener makes the back icon close the screen. ViewPagerHelper
 * keeps the tab strip and pages in sync, and tapping a title switches to its page.
 */
package com.peltebex.weddinglightning.invitationcard;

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
import com.peltebex.invitationcard.fragment.V3ChooseMuBanFragment;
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

public class V3ChooseImageTypeActivity extends HaloBaseHttpAppActivity {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private ImageView backButton;
    /**
     * Type codes passed to V3ChooseMuBanFragment.newInstance: the custom list uses 1 and the
     * general list 2.
     */
    private static final int TYPE_CUSTOM = 1;
    private static final int TYPE_GENERAL = 2;
    private static final String KEY_SIGNAL = "signal";
    private static final String KEY_TPL_CODE = "tpl_code";
    private static final String KEY_IS_FIRST = "is_first";

    /**
     * Starts with a plain startActivity, so no result comes back. It carries signal, tplCode and
     * isFirst as extras and plays the slide-in transition.
     */
    public static void start(Activity context, int signal, String tplCode, boolean isFirst) {
        Intent intent = new Intent(context, V3ChooseImageTypeActivity.class);
        intent.putExtra(KEY_SIGNAL, signal);
        intent.putExtra(KEY_TPL_CODE, tplCode);
        intent.putExtra(KEY_IS_FIRST, isFirst);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_muban);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        initTabs();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V3ChooseImageTypeActivity.this.finish();
            }
        });
    }

    private void initTabs() {
        // Both lists are cleared before filling, so the titles at indices 0 and 1 line up with the
        // fragments at the same indices.
        tabTitles.clear();
        tabTitles.add("通用模板");
        tabTitles.add("定制模板");
        // Defaults when an extra is absent: signal -1, tplCode null, isFirst true.
        int signal = getIntent().getIntExtra(KEY_SIGNAL, -1);
        String tplCode = getIntent().getStringExtra(KEY_TPL_CODE);
        boolean isFirst = getIntent().getBooleanExtra(KEY_IS_FIRST, true);
        fragments.clear();
        fragments.add(V3ChooseMuBanFragment.newInstance(TYPE_GENERAL));
        fragments.add(V3ChooseMuBanFragment.newInstance(TYPE_CUSTOM));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments));
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows tabTitles and is 0 if the list is null.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each title scales down to 86 percent when not selected and switches between a
                // light and a dark grey. Tapping it moves the pager to that index.
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(position));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setMinScale(0.86f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Drawable indicator 27 by 10 dp with a 2 dp vertical offset, with each size
                // converted to pixels for the device density.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind feeds page scroll and selection to the indicator. showContentView then reveals the
        // content once the tabs exist.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showContentView();
    }

}
