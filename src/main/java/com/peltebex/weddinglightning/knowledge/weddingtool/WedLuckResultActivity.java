/*
 * Fetches a wedding lucky-day result for the couple data passed in the Intent, then shows a header
 * image and two tabbed lists of recommended days and all matching days. The flow runs from
 * initView, which reads the WedLuckBean and finishes the activity when it is absent, to
 * requestNetData, which shows the loading view and posts the request. onRequestSuccess then stores
 * the LuckResultBean and calls showResult, which sizes and loads the image and builds the pager
 * and indicator once. The bottom bar slides out of view and back through onPrimary and
 * onSecondary. These are driven both by the header scroll view and by each fragment's list through
 * the DualCallback interface. The bottom button captures the visible screen, cropped below the
 * title bar, and opens a share dialog.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.app.view.ScrollableHelper;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddinglightning.view.TabPagerAdapter;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseShareActivity;
import com.peltebex.weddinglightning.baserooter.dialog.ShotShareDialog;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.DualCallback;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.LuckResultBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.WedLuckBean;

import java.util.ArrayList;
import java.util.List;

import library.common.util.ScaleUtil;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.view.ItemRenderer;
import library.view.LoadingImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 婚礼日历结果页面
 */
public class WedLuckResultActivity extends HaloBaseShareActivity implements DualCallback {

    /**
     * The same key is written by start and read by initView; its value is the Serializable
     * WedLuckBean.
     */
    public static final String BEAN_EXTRA_KEY="WED_LUCK_BEAN";
    /**
     * Identifies this screen's request when its response comes back to onRequestSuccess.
     */
    private static final String REQUEST_TAG="REQUEST_WED_RESULT";

    private HeaderScrollView headerScrollView;
    private LinearLayout bottomLayout;
    private ImageView backButton;
    private TextView bottomButton;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private LoadingImageView luckImage;
    private CommonNavigator navigator;
    private LinearLayout.LayoutParams layoutParams;
    private LuckResultBean luckResult;
    private TabPagerAdapter pagerAdapter;
    /**
     * Parallel lists: titles.get(i) labels fragments.get(i). The pager adapter, the navigator's
     * getCount/getTitleView and the page listener all index into them.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private List<String> titles=new ArrayList<>();
    private ShotShareDialog shareDialog2;

    private WedLuckBean wedLuckBean;

    /**
     * The bean must be non-null, otherwise initView finishes the activity at once.
     */
    public static void start(Activity activity, WedLuckBean bean){
        Intent intent=new Intent(activity,WedLuckResultActivity.class);
        intent.putExtra(BEAN_EXTRA_KEY,bean);
        ActivityLauncher.startActivity(activity,intent,false);
    }

    /**
     * Reads the share image URL from the loaded result, so luckResult and its data must already be
     * set when this runs.
     */
    private void showShareDialog(Bitmap shareBitmap) {
        // The dialog can be closed with back but not by touching outside it; it spans the full
        // width and wraps its content height.
        shareDialog2=(ShotShareDialog) new ShotShareDialog(getActivity(),
                R.layout.layout_luck_share,
                shareBitmap,
                luckResult.data.share.share_image,
                shareListener)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .setAnimEnabled(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        shareDialog2.show();
    }

    private void requestResult() {
        // All seven fields of the bean are sent as request parameters. The response is delivered
        // to this activity's callbacks under REQUEST_TAG.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("male_name", wedLuckBean.male_name)
                .add("female_name", wedLuckBean.female_name)
                .add("male_date", wedLuckBean.male_date)
                .add("female_date", wedLuckBean.female_date)
                .add("range", wedLuckBean.range)
                .add("action", wedLuckBean.action)
                .add("start_date", wedLuckBean.start_date)
                .build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2002, 4002, 3002, 5002, REQUEST_TAG, entity, ApiConstants.LUCK_DAY_URL, LuckResultBean.class,
                this);
    }

    private void showResult() {

        // With no data the method returns before showContentView, so the loading view stays on
        // screen.
        if (luckResult == null || luckResult.data == null) {
            return;
        }

        showContentView();
        layoutParams = (LinearLayout.LayoutParams) luckImage.getLayoutParams();
        // The image width is the screen width less 40 dp. Its height is derived from that width by
        // ScaleUtil with the 335 and 416 pair, so the image keeps its shape on any screen width.
        layoutParams.height = ScaleUtil.getScaledHeight(335, 416, ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 40.0F));
        luckImage.setLayoutParams(layoutParams);
        luckImage.loadImageFromUrl(luckResult.data.luck_img, LoadingImageView.Type.BIG);

        // The image is still shown when either list is missing, but the tabs are built only when
        // both lists are present.
        if (luckResult.data.recomm_luck_day == null || luckResult.data.all_luck_day == null) {
            return;
        }

        initIndicator();
    }

    private void initIndicator() {

        // The first result builds the pager, fragments and indicator. Later results only push the
        // new data into the fragments that are already attached.
        if (pagerAdapter == null) {
            magicIndicator = findViewById(R.id.magic_indicator);
            titles.clear();
            fragments.clear();
            titles.add("推荐吉日");
            titles.add("全部相合吉日");
            // The tag order matches the title order above: page 0 holds the recommended days and
            // page 1 holds all matching days.
            fragments.add(LuckResultFragment.newInstance(LuckResultFragment.REFER_TAG, luckResult.data));
            fragments.add(LuckResultFragment.newInstance(LuckResultFragment.ALL_TAG, luckResult.data));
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
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 20.0));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 2.0));
                    indicator.setYOffset(UIUtil.dip2px(context, 2.0));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_comnav_indicator));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView view = new ScaleTransitionPagerTitleView(context);
                    view.setText(titles.get(index));
                    view.setTextSize(17);
                    // Each tab title takes half the screen width, so the two titles together fill
                    // one row.
                    view.setWidth(ScreenUtil.getScreenWidth(context) / 2);
                    view.setMinScale(0.88f);
                    view.setNormalColor(ContextCompat.getColor(context, R.color.a666666));
                    view.setSelectedColor(ContextCompat.getColor(context, R.color.fe3e62));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // index is final so that each title's click handler keeps its own page
                            // number.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return view;
                }
            });
            magicIndicator.setNavigator(navigator);
            // Binds the indicator to the pager, so swipes move the indicator and its selection
            // follows the page.
            ViewPagerHelper.bind(magicIndicator, viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // When the page changes, the header scroll view is pointed at that page's
                    // RecyclerView, so header collapsing follows the list the user can see. The
                    // cast holds because every entry in fragments is a LuckResultFragment.
                    headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                        @Override
                        public View getScrollableView() {
                            return ((ItemRenderer) fragments.get(position)).registerEventBus();
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // onPageSelected is not called for the page shown first, so page 0's list is set as
            // the scrollable container here.
            headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return ((ItemRenderer) fragments.get(0)).registerEventBus();
                }
            });
        } else {
            // Fragments not yet attached are skipped, and only those implementing ItemRenderer
            // receive the new data.
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    if (fragment instanceof ItemRenderer) {
                        ((ItemRenderer) fragment).bindData(luckResult.data);
                    }
                }
            }
        }
    }

    /**
     * One animator is shared by onPrimary and onSecondary, so starting either one cancels the
     * other's running slide.
     */
    ObjectAnimator animator;
    /**
     * The last header offset seen, used to turn absolute scroll positions into per-event deltas.
     */
    int lastScrollY=0;

    @Override
    public void onPrimary() {
        // Slides the bar down by its own height, which hides it. Nothing happens when it is
        // already fully down: with a 120 px bar at translationY 120 the check fails, while at 0 it
        // animates from 0 to 120 over 500 ms. The animation always starts from 0.
        if(bottomLayout.getTranslationY()<bottomLayout.getMeasuredHeight()){
            if (animator!=null){
                animator.cancel();
            }
            animator=ObjectAnimator.ofFloat(bottomLayout,"translationY",0,bottomLayout.getMeasuredHeight());
            animator.setDuration(500);
            animator.start();
        }
    }

    @Override
    public void onSecondary() {
        // The reverse slide, from the bar's full height back to 0. It runs only while the bar is
        // at least partly hidden (translationY > 0).
        if(bottomLayout.getTranslationY()>0){
            if (animator!=null){
                animator.cancel();
            }

            animator=ObjectAnimator.ofFloat(bottomLayout,"translationY",bottomLayout.getMeasuredHeight(),0);
            animator.setDuration(500);
            animator.start();
        }
    }

    @Override
    public void initView() {
        super.initView();

        viewPager=findViewById(R.id.view_pager);
        headerScrollView=findViewById(R.id.view_hover);
        bottomButton=findViewById(R.id.tv_get_bottom);
        luckImage=findViewById(R.id.iv_imgm);
        backButton=findViewById(R.id.iv_backl);
        bottomLayout=findViewById(R.id.ll_bottom);

        // A missing extra closes the screen, since requestResult reads every field of this bean.
        wedLuckBean= (WedLuckBean) getIntent().getSerializableExtra(BEAN_EXTRA_KEY);
        if(wedLuckBean==null){
            finish();
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, message, bean);
        // Shows the server's info text from the failed response.
        ToastUtil.showToast(getContext(), bean.info);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, message, bean);

        // Only this screen's tag is handled. An iRet of "1" stores and shows the result; any other
        // value shows the info message instead.
        if(REQUEST_TAG.equals(tag)){
            if("1".equals(bean.iRet)){
                // The cast matches the LuckResultBean.class response type given in requestResult.
                luckResult= (LuckResultBean) bean;
                showResult();
            }else{
                ToastUtil.showToast(getContext(), bean.info);
            }
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View baseView=WedLuckResultActivity.this.getWindow().getDecorView();
                // The bottom bar is hidden before the capture so that it does not appear in the
                // shared image, and it is made visible again right after.
                bottomLayout.setVisibility(View.GONE);
                baseView.setDrawingCacheEnabled(true);
                // The cache must be built before createBitmap reads it. With a 72 px status bar,
                // 48 dp = 144 px and a 2340 px tall cache, the crop starts at y = 216 and is 2124
                // px tall.
                baseView.buildDrawingCache();

                // Screenshot without the status bar and the 48dp title bar
                Bitmap shareBitmap = Bitmap.createBitmap(baseView.getDrawingCache(),
                        0, ScreenUtil.getStatusBarHeight(getContext()) + ScreenUtil.dp2px(getContext(), 48.0F),
                        baseView.getDrawingCache().getWidth(), baseView.getDrawingCache().getHeight() - ScreenUtil.dp2px(getContext(), 48.0F) - ScreenUtil.getStatusBarHeight(getContext()));

                // The cropped region is copied into a new bitmap before this line, so destroying
                // the cache does not affect shareBitmap.
                baseView.destroyDrawingCache();
                baseView.setDrawingCacheEnabled(false);
                bottomLayout.setVisibility(View.VISIBLE);

                showShareDialog(shareBitmap);
            }
        });

        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                Log.e("hahahha", "" + currentY);
                // A header movement of more than 10 px hides the bar, and one of more than 10 px
                // back shows it. For example, going from 85 to 100 gives +15 and calls onPrimary,
                // while 100 to 95 gives -5 and calls nothing.
                if(currentY-lastScrollY>10){
                    onPrimary();
                }else if(currentY-lastScrollY<-10){
                    onSecondary();
                }
                // Updated on every event, so each comparison is against the previous callback
                // only, not against a fixed starting point.
                lastScrollY=currentY;
            }
        });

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
        // The loading view stays until showResult calls showContentView after a usable response.
        showLoadingView();
        requestResult();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // The layout must contain every id looked up in initView and initIndicator.
        setContentView(R.layout.activity_luck_result);
    }
}
