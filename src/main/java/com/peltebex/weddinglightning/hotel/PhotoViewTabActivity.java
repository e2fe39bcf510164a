/*
 * Shows a full-screen pager of photos grouped under titled tabs, passed in as serialized cover
 * groups. initData flattens the groups into coverItems and imgUrls, records each group's first
 * page in a TabItem and tags each cover with its group index, so the pager has one page per photo
 * while the indicator has one title per group. Page changes update the "n/total" counter and move
 * the indicator to the photo's group, and tab clicks jump to the group's first photo. The starting
 * page comes from the optional CoverItem extra.
 */
package com.peltebex.weddinglightning.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.hotel.adapter.PhotoPagerAdapter;
import com.peltebex.weddinglightning.hotel.bean.CoverItem;
import com.peltebex.weddinglightning.hotel.bean.CoverTopBean;
import com.peltebex.weddinglightning.hotel.bean.TabItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import library.util.ListUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class PhotoViewTabActivity extends HaloBaseHttpAppActivity {

    // 一级Tab
    private List<TabItem> tabItems = new ArrayList<>();
    // 全部图片
    private List<CoverItem> coverItems = new ArrayList<>();

    // 图片地址集合
    private List<String> imgUrls = new ArrayList<>();

    private ViewPager viewPager;
    /**
     * Built over imgUrls, so page i shows coverItems.get(i).src.
     */
    private PhotoPagerAdapter photoAdapter;
    private TextView countView;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;

    private static final String IMG_URL_DATAS_KEY = "img_url_datas";
    private static final String COVER_ITEM_KEY = "cover_item";

    /**
     * The list travels as a Serializable extra and is cast back in initData, which iterates it
     * without a null check, so imgDatas must not be null; coverItem may be null to start at the
     * first photo.
     */
    public static void launch(Context context, CoverItem coverItem, List<CoverTopBean.ListBean.CoverBeanX> imgDatas) {
        Intent intent = new Intent(context, PhotoViewTabActivity.class);
        intent.putExtra(COVER_ITEM_KEY, coverItem);
        intent.putExtra(IMG_URL_DATAS_KEY, (Serializable) imgDatas);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        // Black status bar with light icons, matching the black title frame set in initView.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false).statusBarColor(R.color.black).init();
        }
    }

    /**
     * 初始化NavigationBar
     */
    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            // The navigation bar is coloured only on devices that report having one.
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(R.color.black).init();
            }
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_tab);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("图片浏览");
        CoverItem coverItem = (CoverItem) getIntent().getSerializableExtra(COVER_ITEM_KEY);
        List<CoverTopBean.ListBean.CoverBeanX> listBeen = (List<CoverTopBean.ListBean.CoverBeanX>)
                getIntent().getSerializableExtra(IMG_URL_DATAS_KEY);
        // Example: groups of 3 and 2 covers give tabs starting at 0 and 3, coverItems with
        // tab_index 0,0,0,1,1 and five URLs, so tapping the second tab opens page 3.
        int start = 0;
        for (int i = 0; i < listBeen.size(); i++) {
            TabItem tabItem = new TabItem();
            tabItem.tab_tab_title = listBeen.get(i).title;
            tabItem.start_index = start;
            tabItems.add(tabItem);
            for (int j = 0; j < listBeen.get(i).cover.size(); j++) {
                CoverItem item = listBeen.get(i).cover.get(j);
                item.tab_index = i;
                coverItems.add(item);
                imgUrls.add(item.src);
            }
            start += listBeen.get(i).cover.size();
        }
        // 一级(tab_tab_title)Tab项
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabItems == null ? 0 : tabItems.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 13));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_ffffff_bg_c1dp));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(tabItems.get(index).tab_tab_title);
                title.setTextSize(15);
                //超过4个时按内容宽度排列，否则均分屏幕宽度
                if (ListUtils.count(tabItems) > 4) {
                    title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    title.setPadding((int) context.getResources().getDimension(R.dimen.dp_20), 0, (int) context.getResources().getDimension(R.dimen.dp_20), 0);
                } else {
                    // Each of up to four tabs gets an equal share of the screen width, e.g. 1080
                    // px over 3 tabs gives 360 px each.
                    title.setWidth(ScreenUtil.getScreenWidth(context) / tabItems.size());
                }
                title.setNormalColor(ContextCompat.getColor(context, R.color.a99ffffff));
                title.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps to the first photo of the tapped group; the indicator then follows
                        // through onPageSelected.
                        viewPager.setCurrentItem(tabItems.get(index).start_index);
                    }
                });
                return title;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tabs and pages do not match one-to-one, so the photo position is translated into
                // its group's tab and the indicator is snapped there with a zero offset; raw
                // offsets from onPageScrolled are not forwarded.
                countView.setText((position + 1) + "/" + coverItems.size());
                commonNavigator.onPageSelected(coverItems.get(position).tab_index);
                commonNavigator.onPageScrolled(coverItems.get(position).tab_index, 0, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                commonNavigator.onPageScrollStateChanged(state);
            }
        });

        // With no photos nothing is attached to the pager and only a toast is shown.
        if (ListUtils.count(coverItems) > 0) {
            // The indicator is hidden when the last cover's cate_index is 0; the loop above never
            // sets cate_index, so it comes from the passed data.
            if (coverItems.get(coverItems.size() - 1).cate_index == 0) {
                magicIndicator.setVisibility(View.GONE);
            }
            photoAdapter = new PhotoPagerAdapter(this, imgUrls, ImageView.ScaleType.FIT_CENTER);
            viewPager.setAdapter(photoAdapter);
            // The counter and indicator are set directly here rather than left to the page
            // listener; with a given cover, cover_index selects the page and cate_index the tab.
            if (coverItem == null) {
                viewPager.setCurrentItem(0);
                countView.setText(("1/" + coverItems.size()));
            } else {
                viewPager.setCurrentItem(coverItem.cover_index);
                commonNavigator.onPageSelected(coverItem.cate_index);
                commonNavigator.onPageScrolled(coverItem.cate_index, 0, 0);
                countView.setText(((coverItem.cover_index + 1) + "/" + coverItems.size()));
            }
        } else {
            ToastUtil.showToast(PelteBexApplication.getInstance(), "暂无图片资源");
        }
    }


    @Override
    public void initView() {
        // initData uses magicIndicator, viewPager and countView, so these must be assigned before
        // it runs; the title frame is painted black to match the black status bar.
        FrameLayout parent = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);
        parent.setBackgroundColor(Color.BLACK);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        countView = (TextView) findViewById(R.id.tv_count);

        // 设置返回按钮和标题文字
        mTopBarBack.setImageResource(R.drawable.navbar_btn_back);
        mTopBarCenterTitle.setTextColor(Color.WHITE);
    }

}
