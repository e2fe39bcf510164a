/*
 * Shows the result of a wedding-date lookup. The WedLuckBean from the launching intent is posted
 * to WED_LUCK_RESULT, and a reply whose iRet is "1" is kept as luckResult and rendered. Rendering
 * sizes the header image from the screen width and, when both day lists exist, builds two pages
 * joined to a MagicIndicator tab bar. HeaderScrollView scroll offsets slide the bottom bar out of
 * view or back through one shared ObjectAnimator, and the bottom button captures the window as a
 * bitmap for a share dialog. initView must run before requestNetData, because the request reads
 * luckBean.
 */
package com.peltebex.weddinglightning.weddingtool;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseShareActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.HeaderScrollView;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.app.view.scrollable.ScrollableContainer;
import com.peltebex.weddinglightning.view.ScrollableFragment;
import com.peltebex.weddinglightning.view.ShareDialog;
import com.peltebex.weddinglightning.view.TabPagerAdapter;
import com.peltebex.weddinglightning.weddingtool.bean.BottomBarListener;
import com.peltebex.weddinglightning.weddingtool.bean.LuckResultBean;
import com.peltebex.weddinglightning.weddingtool.bean.WedLuckBean;

import java.util.ArrayList;
import java.util.List;

import library.common.util.ScaleUtil;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.view.LoadingImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 婚期结果
 */

public class WedLuckResultActivity extends HaloBaseShareActivity implements BottomBarListener {



    private ViewPager viewPager;
    private HeaderScrollView headerScrollView;
    private LinearLayout bottomLayout;
    private LoadingImageView luckImage;
    private ImageView backButton;
    private TextView bottomButton;
    /**
     * Read from the intent in initView; its fields become the request parameters.
     */
    private WedLuckBean luckBean;
    /**
     * Set only when the reply's iRet is "1"; showResult and showShareDialog both read its data.
     */
    private LuckResultBean luckResult;

    /**
     * Parallel with titles: entry i of titles labels page i of fragments, and initIndicator fills
     * both with exactly two entries.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;

    /**
     * Sent with the request and compared in onRequestSuccess so that only replies to this request
     * are handled.
     */
    private static final String requestTag = "REQUEST_WED_RESULT";

    private LinearLayout.LayoutParams imageLayoutParams;

    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;

    public static final String EXTRA_LUCK_BEAN = "WED_LUCK_BEAN";
    /**
     * Scroll offset from the previous HeaderScrollView callback; each new offset is compared with
     * it to tell the scroll direction.
     */
    int lastScrollY=0;
    /**
     * Puts the bean under EXTRA_LUCK_BEAN, which initView reads back with getSerializableExtra.
     */
    public static void start(Activity activity, WedLuckBean bean) {
        Intent intent = new Intent(activity, WedLuckResultActivity.class);
        intent.putExtra(EXTRA_LUCK_BEAN, bean);
        ActivityLauncher.startActivity(activity, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_luck_result);
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        bottomButton = (TextView) findViewById(R.id.tv_get_bottom);
        luckImage = (LoadingImageView) findViewById(R.id.iv_imgm);
        backButton = (ImageView) findViewById(R.id.iv_backl);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        luckBean = (WedLuckBean) getIntent().getSerializableExtra(EXTRA_LUCK_BEAN);
        // Without a bean there is nothing to query, so the screen closes.
        if (luckBean == null) {
            finish();
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until showResult calls showContentView on a usable reply.
        showLoadingView();
        requestLuckResult();
    }

    private void requestLuckResult() {
        // Sends the seven bean fields as named parameters; the reply is parsed as LuckResultBean
        // and routed back through the callbacks below under requestTag.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("male_name", luckBean.male_name)
                .add("female_name", luckBean.female_name)
                .add("male_date", luckBean.male_date)
                .add("female_date", luckBean.female_date)
                .add("range", luckBean.range)
                .add("action", luckBean.action)
                .add("start_date", luckBean.start_date)
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4002, 3002, 5002, requestTag, params,
                ApiConstants.WED_LUCK_RESULT, LuckResultBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestCode, int id, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestCode, id, url, baseHaloBean);
        // Replies with other tags are ignored; any iRet other than "1" only shows the server's
        // info text as a toast.
        if (requestTag.equals(requestCode)) {
            if ("1".equals(baseHaloBean.iRet)) {
                luckResult = (LuckResultBean) baseHaloBean;
                showResult();
            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestCode, int id, String url, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestCode, id, url, baseHaloBean);
        ToastUtil.show(getContext(), baseHaloBean.info);
    }

    /**
     * Nothing is shown while the result or its data is null.
     */
    private void showResult() {
        if (luckResult != null && luckResult.data != null) {
            showContentView();
            imageLayoutParams = (LinearLayout.LayoutParams) luckImage.getLayoutParams();
            // The available width is the screen width minus a 40dp margin, for example 1080px
            // minus 120px at density 3, giving 960px; ScaleUtil turns that width and the 335/416
            // pair into the image height.
            imageLayoutParams.height = ScaleUtil.getScaledHeight(335, 416, DensityUtil.getScreenWidth(getContext())-DensityUtil.dp2px(getContext(), 40.0F));

            luckImage.setLayoutParams(imageLayoutParams);
            luckImage.loadImage(luckResult.data.luck_img, LoadingImageView.Type.BIG);

            // Tabs are built only when both the recommended and the full day lists are present;
            // otherwise only the image shows.
            if (luckResult.data.recomm_luck_day != null && luckResult.data.all_luck_day != null) {
                initIndicator();
            }
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //截屏分享
               bottomLayout.setVisibility(View.GONE);
               View dView = getWindow().getDecorView();
                dView.setDrawingCacheEnabled(true);
                dView.buildDrawingCache();
                // Crops off the status bar plus 48dp at the top and shortens the height by the
                // same amount, so the crop stays inside the cache. For example, a 72px status bar
                // and 144px for 48dp start the crop at y=216, and it is 216px shorter than the
                // window.
                Bitmap bmp = Bitmap.createBitmap(dView.getDrawingCache(),
                        0,
                        DensityUtil.getStatusBarHeight(getContext())+DensityUtil.dp2px(getContext(),48.0F),
                        dView.getDrawingCache().getWidth(),
                        dView.getDrawingCache().getHeight()-DensityUtil.dp2px(getContext(),48.0F)-DensityUtil.getStatusBarHeight(getContext()));
                // The crop is taken before the cache is destroyed, and the bitmap is then passed
                // on to sharing.
                dView.destroyDrawingCache();
                dView.setDrawingCacheEnabled(false);
                bottomLayout.setVisibility(View.VISIBLE);
                showShareDialog(bmp);
            }
        });
        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int top, int maxY) {//手指滚动view时调用此方法
                Log.e("hahahha",top+"");
                // A downward move of more than 10px since the last callback hides the bar, and an
                // upward move of more than 10px shows it. For example, top going from 100 to 115
                // gives 15, so the bar hides. lastScrollY is updated on every callback, so steps
                // of 10px or less never toggle the bar.
                if(top-lastScrollY>10){//>10像素才更新,为了极细微的滑动不做处理
                    hideBottomBar();
                }else if(top-lastScrollY<-10){
                    showBottomBar();
                }
                lastScrollY=top;//记录top的位置
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void showShareDialog(Bitmap bmp) {
        // Reads luckResult.data.share without a null check, so a successful result must carry
        // share data before the button is pressed.
        ShareDialog shareDialog = new ShareDialog(getActivity(),R.layout.layout_luck_share,bmp,luckResult.data.share.share_image,
                shareListener);
        shareDialog.setDialogWidth(-1);
        shareDialog.setDialogHeight(-1);
        shareDialog.showDialog();

    }


    /**
     * The first call builds the pages and tab bar; later calls, made once pagerAdapter exists,
     * only call updateData(null) on each attached ScrollableFragment.
     */
    private void initIndicator() {
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
            // Clearing first keeps titles and fragments at two matching entries.
            titles.clear();
            fragments.clear();
            titles.add("\u63a8\u8350\u5409\u65e5");
            titles.add("\u5168\u90e8\u76f8\u5408\u5409\u65e5");
            // Both pages get the same result data and differ only by the tag passed in.
            fragments.add(LuckResultFragments.newInstance("TAG_REFER", luckResult.data));
            fragments.add(LuckResultFragments.newInstance("TAG_ALL", luckResult.data));

            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            navigator = new CommonNavigator(getActivity());
            navigator.setSkimOver(true);
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView scaleTitle = new ScaleTransitionPagerTitleView(context);
                    scaleTitle.setText(titles.get(index));
                    scaleTitle.setTextSize(17);
                    // Each title takes half the screen width, so the two tabs fill the bar.
                    scaleTitle.setWidth(DensityUtil.getScreenWidth(context)/2);
                    scaleTitle.setMinScale(0.88f);
                    scaleTitle.setNormalColor(Color.parseColor("#666666"));
                    scaleTitle.setSelectedColor(Color.parseColor("#fe3e62"));
                    scaleTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // index is final, so each title's click selects its own page.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return scaleTitle;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 20.0));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 2.0));
                    indicator.setYOffset(UIUtil.dip2px(context, 2.0));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context,R.drawable.shape_comnav_indicator));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(navigator);
            // Binding makes the indicator follow the ViewPager's scrolls and page selections.
            ViewPagerHelper.bind(magicIndicator, viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // HeaderScrollView must scroll the visible page's view, so it is pointed at
                    // the newly selected fragment; the view is looked up only when
                    // HeaderScrollView asks for it.
                    headerScrollView.setCurrentScrollableContainer(new ScrollableContainer.OnScrollableContainerListener() {
                        @Override
                        public View getScrollableView() {
                            ScrollableFragment fragment = (ScrollableFragment) fragments.get(position);
                            return fragment.getScrollView();
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // 为了能够让第一次默认显示内容的正常显示，需设置下
            headerScrollView.setCurrentScrollableContainer(new ScrollableContainer.OnScrollableContainerListener() {
                @Override
                public View getScrollableView() {
                    // Page 0 is the page shown first, before any selection event has fired.
                    ScrollableFragment fragment = (ScrollableFragment) fragments.get(0);
                    return fragment.getScrollView();
                }
            });
        } else {
            for (Fragment fragment : fragments) {
                // Only fragments already attached and of type ScrollableFragment are updated,
                // which makes the cast below valid.
                if (fragment != null && fragment.isAdded() && fragment instanceof ScrollableFragment) {
                    ScrollableFragment f = (ScrollableFragment) fragment;
                    f.updateData(null);
                }
            }

        }
    }
    /**
     * Shared by hideBottomBar and showBottomBar, so a running slide is cancelled before the
     * opposite one starts.
     */
    ObjectAnimator translationAnimator;//移动动画
    @Override
    public void hideBottomBar() {
        // Acts only while the bar is not yet fully pushed down. The slide always starts from 0, so
        // a bar caught mid-slide snaps to 0 first: with a 150px bar at translation 60, it restarts
        // at 0 and slides to 150 over 500ms.
        if (bottomLayout.getTranslationY() < bottomLayout.getMeasuredHeight()) {
            if (translationAnimator != null)
                translationAnimator.cancel();
            translationAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, bottomLayout.getMeasuredHeight());
            translationAnimator.setDuration(500);
            translationAnimator.start();
        }
    }

    @Override
    public void showBottomBar() {
        // Acts only while the bar is moved off its rest position, and it always slides from the
        // full measured height back to 0.
        if (bottomLayout.getTranslationY() > 0) {
            if (translationAnimator != null)
                translationAnimator.cancel();
            translationAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getMeasuredHeight(), 0);
            translationAnimator.setDuration(500);
            translationAnimator.start();
        }
    }


}
