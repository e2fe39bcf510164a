/*
 * Shows a hotel detail screen with the hotel's name, description and a banner of attached images,
 * loaded using the hotel id from the launching intent. initData reads the id, finishes the screen
 * when the id is empty, and sets up the banner. requestNetData then fetches the detail, and
 * onRequestSuccess passes it to showHotelDetail, which fills the text views and gives the image
 * paths to the banner. The banner and its click handler share imageUrls, so a tap opens the photo
 * viewer at that image. Banner auto-play is started in onStart and stopped in onStop.
 */
package com.peltebex.weddinglightning.hall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.hall.bean.HotelDetailBean;
import com.peltebex.weddinglightning.hall.imageloader.GlideImageLoader;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.PhotoViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import library.common.util.ScaleUtil;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 酒店介绍
 */

public class HotelIntroActivity extends HaloBaseHttpAppActivity {
    
    /**
     * Intent extra key written by start and read back in initData.
     */
    private static final String hotelIdKey = "HOTEL_ID";
    /**
     * Tag that routes the detail reply to showHotelDetail in onRequestSuccess.
     */
    private static final String hotelDetailKey = "REQUEST_HOTEL_DETAIL";
    private Banner banner;
    private TextView titleView;
    private TextView introView;
    private HotelDetailBean hotelDetail;
    private String hotelId;
    /**
     * File paths of the hotel's attached images. The banner shows them and PhotoViewActivity
     * receives them on click; the list is created in initData.
     */
    private List imageUrls;
    private TextView subtitleView;
    
    public static void start(Context context, String hotelId) {
        Intent intent = new Intent(context, HotelIntroActivity.class);
        intent.putExtra(hotelIdKey, hotelId);
        ActivityLauncher.startActivity(context, intent, false);
    }
    
    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_hotel_intro);
    }
    
    @Override
    public void initView() {
        super.initView();
        initViews();
        titleView = (TextView) findViewById(R.id.tv_hotel_title);
        introView = (TextView) findViewById(R.id.tv_hotel_intro_intro2);
    }
    
    private void initViews() {
    }
    
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestHotelDetail();
    }
    
    private void requestHotelDetail() {
        // The hotel id is added with addUrlPart rather than as a regular parameter.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", hotelId).build();
        
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002,
                                                   5002, hotelDetailKey, params, ApiConstants.HOTEL_DETAIL, HotelDetailBean.class,
                                                   this);
    }
    
    @Override
    public void onRequestSuccess(String tag, int requstCode, String msg, BaseHaloBean responseBean) {
        super.onRequestSuccess(tag, requstCode, msg, responseBean);
        if (hotelDetailKey.equals(tag)) {
            // Only an iRet of "1" fills the screen; any other value shows the server's info text.
            if ("1".equals(responseBean.iRet)) {
                hotelDetail = (HotelDetailBean) responseBean;
                showHotelDetail();
            } else {
                ToastUtil.show(getContext(), responseBean.info);
            }
        }
    }
    
    @Override
    public void onRequestFailed(String tag, int requstCode, String msg, BaseHaloBean responseBean) {
        super.onRequestFailed(tag, requstCode, msg, responseBean);
        ToastUtil.show(getContext(), responseBean.info);
    }
    
    private void showHotelDetail() {
        // The content view is shown only when the reply has data, so without data the loading view
        // stays.
        if (hotelDetail != null && hotelDetail.data != null) {
            showContentView();
            titleView.setText(hotelDetail.data.name);
            introView.setText(hotelDetail.data.description);
            if (hotelDetail.data.hotel_attach != null) {
                for (int i = 0; i < hotelDetail.data.hotel_attach.size(); i++) {
                    // Each attachment contributes its file_path, in server order, which is also
                    // the order of the banner pages and the photo viewer index.
                    imageUrls.add(hotelDetail.data.hotel_attach.get(i).file_path);
                }
                // The same path list is used for the banner titles and the banner images.
                banner.setBannerTitles(imageUrls);
                banner.setImages(imageUrls);
                banner.start();
            }
        }
    }
    
    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("酒店详情");
        hotelId = getIntent().getStringExtra(hotelIdKey);
        // An empty or missing id closes the screen, since the detail request has nothing to ask
        // for.
        if (TextUtils.isEmpty(hotelId)) {
            finish();
        }
        imageUrls = new ArrayList();
        banner = (Banner) findViewById(R.id.banner_hotel_intro);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The height is scaled from 335 and 251 using a width of screen width minus 40dp. For
        // example, a 1080px screen at 3x density gives a width of 1080 - 120 = 960px.
        lp.height = ScaleUtil.getScaledHeight(335, 251, DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(this, 40.0F));
        banner.setLayoutParams(lp);
        banner.setBannerStyle(2);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        // When auto-play is on, the banner advances every 4000 ms.
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(7);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The viewer receives every image path plus the tapped index, so it can open on
                // the tapped image and page through the rest.
                PhotoViewActivity.start(getContext(), imageUrls, position);
            }
        });
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Auto-play resumes whenever the screen becomes visible again and pauses in onStop.
        banner.startAutoPlay();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
}
