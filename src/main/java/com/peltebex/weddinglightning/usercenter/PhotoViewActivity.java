/*
 * Shows one or more images full-screen in a swipeable pager with a "current/total" counter.
 * Callers use one of the static start methods, which put the URL list and the starting index into
 * the intent. initView then reads them back, builds an ImagePagerAdapter over the list with
 * FIT_CENTER scaling, jumps to the starting page and keeps the counter in step through a
 * page-change listener. An empty or missing list leaves the pager without an adapter and shows a
 * toast instead. The status and navigation bar hooks give a black bar and light status text.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.hotel.adapter.ImagePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 *
 */

public class PhotoViewActivity extends HaloBaseHttpAppActivity {

    /**
     * Intent keys shared by the start methods, which write them, and readExtras, which reads them,
     * so both sides must use these same constants.
     */
    private static final String EXTRA_IMG_URL_DATAS = "img_url_datas";
    private static final String EXTRA_IMG_URL_POSITION = "img_url_position";
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    private TextView countText;
    private int position;
    private List<String> imgUrls = new ArrayList<>();

    private void readExtras() {
        // Replaces the empty default list, so imgUrls becomes null when the extra is absent;
        // initView checks for that before using it.
        imgUrls = (List<String>) getIntent().getSerializableExtra(EXTRA_IMG_URL_DATAS);
        // Falls back to the first image when no index was passed.
        position = getIntent().getIntExtra(EXTRA_IMG_URL_POSITION, 0);
    }

    /**
     * 从其他页面启动图片查看器
     */
    public static void start(final Activity activity, final List<String> imgUrls, int position) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        // The list travels as a Serializable, so the caller's List implementation must be
        // serializable, as ArrayList is.
        intent.putExtra(EXTRA_IMG_URL_DATAS, (Serializable) imgUrls);
        intent.putExtra(EXTRA_IMG_URL_POSITION, position);
        ActivityLauncher.startActivity(activity, intent, false);
    }

    /**
     * Same as the Activity overload, for callers that only hold a Context, such as a list row's
     * view context.
     */
    public static void start(final Context context, final List<String> imgUrls, int position) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(EXTRA_IMG_URL_DATAS, (Serializable) imgUrls);
        intent.putExtra(EXTRA_IMG_URL_POSITION, position);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        //是否设置状态栏为白色
        return false;
    }

    @Override
    public void initView() {
        // Must run before the views are filled, because the adapter, the starting page and the
        // counter all come from the extras.
        readExtras();
        viewPager = findViewById(R.id.viewPager);
        countText = findViewById(R.id.tv_count);
        if (imgUrls != null && imgUrls.size() > 0) {
            adapter = new ImagePagerAdapter(this, imgUrls,
                    ImageView.ScaleType.FIT_CENTER);
            viewPager.setAdapter(adapter);
            // The index is used as given; for example, position 2 with five URLs opens the third
            // image.
            viewPager.setCurrentItem(position);
        } else {
            ToastUtil.showToast(PelteBexApplication.getInstance(), "暂无图片资源");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so selecting page 0 of five images shows "1/5".
                countText.setText((position + 1) + "/" + imgUrls.size());
            }
        });

        // The listener was added after setCurrentItem, so the first counter text is written here;
        // position 2 of five images gives "3/5".
        if (imgUrls != null) {
            countText.setText((position + 1) + "/" + imgUrls.size());
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
    }

    /**
     * 是否添加导航栏背景
     */
    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                // Paints the navigation bar black only when the device has one.
                mImmersionBar.navigationBarColor(R.color.black).init();
            }
        }
    }

    /**
     * 状态栏使用浅色字体
     */
    @Override
    protected void setStatusBar() {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }
}
