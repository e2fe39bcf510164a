/*
 * Shows the user's collected hotels, banquet halls and wedding packages as three swipeable tabs,
 * with a title strip above them that stays in step with the pager. Each tab is a list fragment
 * created with "tag_collect". setView inflates the layout, initView binds the back button, pager
 * and indicator, and registerListener makes the back button close the screen. requestNetData
 * builds the tabs through setupTabs. That step depends on initView having already bound viewPager
 * and magicIndicator, because it uses both without null checks.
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
import com.peltebex.weddinglightning.usercenter.mine.list.MyHallListFragment;
import com.peltebex.weddinglightning.usercenter.mine.list.MyHotelListFragment;
import com.peltebex.weddinglightning.usercenter.mine.list.MyPlanListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MineCollectActivity extends HaloBaseHttpAppActivity {
    private ImageView backButton;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;

    /**
     * titles and fragments are parallel lists: the title at index i labels the fragment at index
     * i. The pager adapter and the navigator adapter both read these same lists, so they must keep
     * the same length and order.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public static void start(Activity activity) {
        ActivityLauncher.startActivity(activity, new Intent(activity, MineCollectActivity.class), true);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        // The layout must contain iv_back, view_pager and magic_indicator, because initView looks
        // up those ids and casts them.
        setContentView(R.layout.activity_my_ask_answer);
    }

    @Override
    public void initView() {
        super.initView();
        backButton =  (ImageView) findViewById(R.id.iv_back);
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
        // No request is sent from this method beyond the super call. The tabs are built locally,
        // and each fragment handles its own data.
        setupTabs();
    }

    private void setupTabs() {
        // Both lists are cleared before they are filled, so a second call replaces the three
        // entries instead of appending to them. This keeps titles and fragments the same size.
        titles.clear();
        titles.add("酒店");
        titles.add("宴会厅");
        titles.add("婚庆套系");

        fragments.clear();
        fragments.add(MyHotelListFragment.newInstance("tag_collect"));
        fragments.add(MyHallListFragment.newInstance("tag_collect"));
        fragments.add(MyPlanListFragment.newInstance("tag_collect"));

        // The adapter receives the same list instances that the navigator adapter below reads
        // titles from.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows titles, so the strip has one title view per fragment, which is
                // three here.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // dip2px converts the dp sizes to pixels for the current screen density. This
                // keeps the indicator image at 27×10 dp, drawn 2 dp off the baseline, on every
                // device.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat
                        .getDrawable(context, R.drawable.img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView view = new ScaleTransitionPagerTitleView(context);
                view.setText(titles.get(position));
                view.setTextSize(17);
                view.setMinScale(0.88f);
                view.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                view.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return view;
            }
        });
        // The navigator is set before bind so that it exists when the pager's scroll and selection
        // events start being forwarded to the indicator.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // The content is shown right after the tabs are wired, without waiting for any fragment to
        // load.
        showContentView();
    }


}
