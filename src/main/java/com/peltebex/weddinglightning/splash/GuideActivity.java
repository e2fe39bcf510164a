/*
 * Shows four local guide images in a non-looping banner and reveals the open button only on the
 * last page. The caller passes a jump flag in the intent, and initView reads it. Clicking the
 * button stores the guide preference, opens the home page for flag 1 or quick login for flag 2,
 * and finishes. Margins for the indicator and the button scale with screen height against a
 * 1920-pixel design.
 */
package com.peltebex.weddinglightning.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.config.BannerHelper;
import com.peltebex.weddinglightning.homepage.HomePageActivity;
import com.peltebex.weddinglightning.splash.bean.GuideItem;

import java.util.ArrayList;
import java.util.List;

import library.util.PreferenceUtil;

/**
 * 引导界面activity
 */
public class GuideActivity extends HaloBaseHttpAppActivity {

    private ConvenientBanner banner;
    private HLTextView      openButton;

    private List<GuideItem> guideItems = new ArrayList<>();

    /**
     * 1:首页; 2:快速登录页
     */
    private int jumpFlag = 2;

    /**
     * Flag values match the jumpFlag field; the slide transition is applied only when the context
     * is an Activity, since overridePendingTransition exists only there.
     */
    public static void start(Context context, int jumpFlag) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("jump_flag", jumpFlag);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override public void initData() {
        super.initData();

        guideItems.add(new GuideItem(R.drawable.guide_01));
        guideItems.add(new GuideItem(R.drawable.guide_02));
        guideItems.add(new GuideItem(R.drawable.guide_03));
        guideItems.add(new GuideItem(R.drawable.guide_04));



        // Screen height drives the proportional margins below: on a 2340-pixel screen the
        // indicator margin is 2340*114/1920 = 138 and the button margin is 2340*250/1920 = 304,
        // after integer division.
        final int screenHeight = ScreenUtil.getScreenHeight(this);

        banner.setPages(new CBViewHolderCreator() {
            @Override public int getLayoutId() {
                return R.layout.item_localimage;
            }

            @Override public Holder createHolder(View itemView) {
                GuideViewHolder guideViewHolder = new GuideViewHolder(itemView);
                return guideViewHolder;
            }
        }, guideItems).setPageIndicator(new int[]{R.drawable.shape_guide_index_d, R.drawable.shape_guide_index_s},
                ScreenUtil.dp2px(GuideActivity.this, 3));
        BannerHelper.setIndicatorBottomMargin(banner, screenHeight * 114 / 1920);

        // Looping is off so swiping stops at the fourth page, where the button appears.
        banner.setCanLoop(false);

        banner.setOnPageChangeListener(new OnPageChangeListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override public void onPageSelected(int position) {
                // size-1 matches only the final page (index 3 of 4); moving back to any earlier
                // page hides the button again.
                if (position == guideItems.size() - 1) {
                    openButton.setVisibility(View.VISIBLE);
                } else {
                    openButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        FrameLayout.LayoutParams openButtonParams = (FrameLayout.LayoutParams) openButton.getLayoutParams();
        openButtonParams.bottomMargin = (screenHeight * 250 / 1920);
        openButton.setLayoutParams(openButtonParams);

        // Hidden at start because the banner opens on the first page, which is not the last.
        openButton.setVisibility(View.INVISIBLE);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Storing guide_flag_v1 makes SplashActivity skip this guide later, since it opens
                // the guide only while that flag is empty.
                PreferenceUtil.getInstance().putString(GuideActivity.this, "guide_flag_v1", "1");
                if (jumpFlag == 1) {
                    HomePageActivity.start(GuideActivity.this);
                } else if (jumpFlag == 2) {
                    LoginGuard.getInstance().showQuickLogin(GuideActivity.this);
                }
                // Finishes whatever the flag; a flag other than 1 or 2 finishes without opening
                // anything.
                finish();
            }
        });

    }

    @Override public void initView() {
        super.initView();
        // A missing extra defaults to 2, the quick login.
        jumpFlag = getIntent().getIntExtra("jump_flag", 2);
        banner = (ConvenientBanner) findViewById(R.id.banner);
        openButton = (HLTextView) findViewById(R.id.tv_open);
    }

    @Override public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (this.banner != null) {
            this.banner = null;
        }
        guideItems.clear();
    }

    @Override protected void setNavigationBar() {

        // Turns off navigation bar styling only when the immersion bar exists and the device has a
        // navigation bar.
        if(mImmersionBar != null && ImmersionBar.hasNavigationBar(this)){
            mImmersionBar.navigationBarEnable(false).init();
        }
    }
}
