/*
 * Guest-feedback screen with two tabs, a blessings fragment and an attendance fragment, shown in a
 * ViewPager under a MagicIndicator tab strip. One titles list feeds both the pager adapter and the
 * navigator adapter. updateTabCount rewrites entries in that list and asks the navigator to
 * rebuild its tab views, so it depends on setupViewPager having run first. start launches the
 * screen for a result with request code 9.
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
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitationcard.fragment.GuestWishFragment;
import com.peltebex.invitationcard.fragment.InviteGuestFeastFragment;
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
 * 宾客反馈
 */

public class V3GuestReturnActivity extends HaloBaseHttpAppActivity {
    private ImageView backButton;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Parallel lists: index 0 is blessings and index 1 is attendance in both, and updateTabCount
     * writes titles by those indices.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    
    private BaseFragment blessingFragment;
    private BaseFragment attendanceFragment;

    /**
     * 跳转方法
     *
     * @param activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, V3GuestReturnActivity.class);
        // Launched for a result with code 9, so the caller's onActivityResult receives whatever
        // result code this screen sets under that code.
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_v4_guest_rerurn);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // Creates commonNavigator, which updateTabCount dereferences, so counts must not be
        // reported before initView has run.
        setupViewPager();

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

    private void setupViewPager() {
        // Clearing both lists first keeps a second setup from doubling the tabs.
        titles.clear();
        titles.add("宾客祝福");
        titles.add("是否赴宴");

        fragments.clear();
        blessingFragment = GuestWishFragment.newInstance();
        attendanceFragment = InviteGuestFeastFragment.newInstance();
        fragments.add(blessingFragment);
        fragments.add(attendanceFragment);
        // The pager adapter receives the same titles and fragments lists the navigator reads.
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
                // The title text is read from titles each time a tab view is built, so titles
                // changed by updateTabCount appear once the navigator adapter is notified.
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
        // No request is made for this screen itself, so the content view is shown as soon as the
        // tabs exist.
        showContentView();
    }

    public void onPageChanged(int current,int last) {

    }

    /**
     * 更新标签数量: each list reports its own total in its own slot (blessings first, attendance
     * second) and 0 in the other, which leaves that tab's title as it is.
     */
    public void updateTabCount(int blessCount, int attendCount) {
        // Example: updateTabCount(12, 0) sets tab 0 to "宾客祝福(12)" and keeps tab 1's current text.
        // A later count of 0 never restores the plain title.
        if (blessCount > 0) {
            titles.set(0, "宾客祝福(" + blessCount + ")");
        }
        if (attendCount > 0) {
            titles.set(1, "是否赴宴(" + attendCount + ")");
        }
        // Rebuilds the tab title views so the new counts are drawn.
        commonNavigator.getAdapter().notifyDataSetChanged();
    }

}
