/*
 * Shows hotel photos full screen in a ViewPager starting at a given index, with a page counter
 * and, for photos tied to a hall, that hall's figures and a link to its detail screen. start()
 * passes the image and hall lists as Serializable extras; initView reads them, builds the src URL
 * list for PhotoPagerAdapter and registers a page listener; updateSlideInfo refreshes the counter
 * and bottom panel for each selected page.
 */
package com.peltebex.weddinglightning.wedding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.hall.HallDetailActivity;
import com.peltebex.weddinglightning.hotel.adapter.PhotoPagerAdapter;
import com.peltebex.weddinglightning.wedding.bean.HotelDetailBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelPhotoViewActivity extends HaloBaseHttpAppActivity {
    private static final String KEY_IMG_URL_DATAS = "img_url_datas";
    private static final String KEY_IMG_URL_POSITION = "img_url_position";
    private static final String KEY_IMG_URL_HALL = "img_url_hall";
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * These empty defaults are replaced by whatever readIntentExtras reads from the intent.
     */
    private List<HotelDetailBean.SlideImage> imageList = new ArrayList<>();
    private List<HotelDetailBean.Hall> hallList = new ArrayList<>();
    private int currentPosition;
    private TextView countView;
    private ImageView backButton;
    private TextView nameView;
    private TextView areaView;
    private TextView tableNumView;
    private TextView heightView;
    private TextView pillarNumView;
    private TextView detailButton;
    private LinearLayout bottomLayout;

    /**
     * Both lists are cast to Serializable, so their runtime types must implement it, as ArrayList
     * does; the back_alpha animations replace the default transition.
     */
    public static void start(Activity context, List<HotelDetailBean.SlideImage> imgList, List<HotelDetailBean.Hall> hallList, int position) {
        Intent intent = new Intent(context, HotelPhotoViewActivity.class);
        intent.putExtra(KEY_IMG_URL_DATAS, (Serializable) imgList);
        intent.putExtra(KEY_IMG_URL_HALL, (Serializable) hallList);
        intent.putExtra(KEY_IMG_URL_POSITION, position);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.back_alpha_in, R.anim.back_alpha_out);
    }

    private void readIntentExtras() {
        // 大图url链接
        imageList = (List<HotelDetailBean.SlideImage>) getIntent().getSerializableExtra(KEY_IMG_URL_DATAS);
        hallList = (List<HotelDetailBean.Hall>) getIntent().getSerializableExtra(KEY_IMG_URL_HALL);
        // 图片当前位置索引
        currentPosition = getIntent().getIntExtra(KEY_IMG_URL_POSITION, 0);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_photo_view);
    }

    @Override
    public void initView() {
        // Extras are read first because the loop below iterates imageList.
        readIntentExtras();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backButton = (ImageView) findViewById(R.id.iv_back);
        nameView = (TextView) findViewById(R.id.tv_name);
        areaView = (TextView) findViewById(R.id.tv_area);
        tableNumView = (TextView) findViewById(R.id.tv_table_num);
        heightView = (TextView) findViewById(R.id.tv_hall_height);
        pillarNumView = (TextView) findViewById(R.id.tv_pillar_num);
        countView = (TextView) findViewById(R.id.tv_count);
        detailButton = (TextView) findViewById(R.id.tv_to_detail);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        List<String> images = new ArrayList<>();
        for (HotelDetailBean.SlideImage image : imageList) {
            images.add(image.src);
        }
        // With no image URLs no adapter is set and only a toast appears.
        if (images != null && images.size() > 0) {

            pagerAdapter = new PhotoPagerAdapter(this, images);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition);
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "暂无图片资源");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateSlideInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Needed because setCurrentItem ran before the listener was registered, so onPageSelected
        // never reported the starting page; the isEmpty guard avoids get() on an empty list.
        if (!imageList.isEmpty()) {
            updateSlideInfo(currentPosition);
        }
    }

    private void updateSlideInfo(int position) {
        final HotelDetailBean.SlideImage slide = imageList.get(position);
        // The counter is 1-based: position + 1 is added as integers before the string join, so
        // position 2 of 5 images shows 3/5.
        countView.setText(position + 1 + "/" + imageList.size());
        nameView.setText(slide.hall_name);
        // The bottom panel shows only for a real hall id, so an empty id or "0" hides it; each
        // visible page replaces the detail click listener, which captures that page's slide.
        if (!TextUtils.isEmpty(slide.hall_id) && !("0".equals(slide.hall_id))) {
            bottomLayout.setVisibility(View.VISIBLE);
            areaView.setText("面积：" + slide.hall_area);
            tableNumView.setText("桌数：" + slide.hall_table_num);
            heightView.setText("层高：" + slide.hall_height);
            pillarNumView.setText("立柱：" + slide.hall_pillar_num);
            detailButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // This targets com.peltebex.weddinglightning.hall.HallDetailActivity, not the
                    // wedding package class of the same name, and passes hall_id before hotel_id.
                    HallDetailActivity.launch(HotelPhotoViewActivity.this, slide.hall_id, slide.hotel_id);
                }
            });
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }
}
