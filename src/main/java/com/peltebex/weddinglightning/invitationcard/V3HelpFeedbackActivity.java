/*
 * Help screen with two tabs, frequently asked questions and feedback, each a fragment in a
 * ViewPager under a MagicIndicator tab strip. The same titles list feeds both the pager adapter
 * and the navigator adapter, so both see the tabs in one order. The tabs are built in
 * requestNetData rather than initView; no request is sent here, and the content view is shown as
 * soon as they exist. The back button closes the screen, and start opens it without requesting a
 * result.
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

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitationcard.fragment.HelpFeedbackFragment;
import com.peltebex.invitationcard.fragment.InvitationHelpFragment;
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
 * 帮助与反馈
 */

public class V3HelpFeedbackActivity extends HaloBaseHttpAppActivity {
    private ImageView backButton;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Parallel to fragments: index 0 is the FAQ tab and index 1 the feedback tab.
     */
    private List<String> titles = new ArrayList<>();
    private TabPagerAdapter adapter;
    private Fragment feedbackFragment;
    private InvitationHelpFragment faqFragment;

    /**
     * 跳转方法
     *
     * @param activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, V3HelpFeedbackActivity.class);
        // Plain startActivity, so unlike V3GuestReturnActivity this screen returns no result to
        // its caller.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_v3_help_feedback);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        // Only looks up views here; the pager and tab strip are filled later in setupTabs.
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Builds the tabs at this point in the base lifecycle; the views from initView must
        // already be found, because setupTabs uses viewPager and magicIndicator.
        setupTabs();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    private void setupTabs() {
        // Clearing both lists first keeps a repeated setup from doubling the tabs.
        titles.clear();
        titles.add("常见问题");
        titles.add("意见反馈");

        fragments.clear();
        faqFragment = InvitationHelpFragment.newInstance();
        feedbackFragment = HelpFeedbackFragment.newInstance();
        fragments.add(faqFragment);
        fragments.add(feedbackFragment);
        // A new TabPagerAdapter is created on each setup and handed straight to the pager.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Two tabs, one per entry in titles.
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
                        // Tapping a tab title switches the pager to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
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
        // Keeps the tab strip's selection and indicator in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Nothing is loaded from the network, so the content view is shown once the tabs are in
        // place.
        showContentView();
    }
}
