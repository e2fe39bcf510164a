/*
 * Shows the details of one hall: start() packs a hotel id and a hall id into an intent, initView
 * reads them back and closes the screen if either is missing, requestHallDetail fetches the hall
 * from ApiConstants.HALL_DETAIL, and onRequestSuccess hands a successful HallDetailBean to
 * bindHallDetail, which fills the image banner, the text fields, vrLayout and the floor plan
 * image. The response is kept in hallDetail so the banner callback can read pano_url later.
 * requestHallDetail reads hotelId and hallId, so it depends on initView having run first.
 */
package com.peltebex.weddinglightning.wedding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.b.a_2;
import com.bigkoo.convenientbanner.c.b_2;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.view.BannerImageHolder;
import com.peltebex.weddinglightning.webview.BridgeWebViewHallActivity;
import com.peltebex.weddinglightning.wedding.bean.HallDetailBean;

import java.util.ArrayList;

import library.common.ImageLoader;
import library.common.util.ScaleUtil;
import library.util.ListUtils;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

public class HallDetailActivity extends HaloBaseHttpAppActivity {

    /**
     * The keys are private, so other classes must go through start(); hotelId travels under
     * KEY_HALLS_LIST and hallId under KEY_HALL_ID, both inside a nested Bundle stored under
     * KEY_BUNDLE_TAG.
     */
    private static final String KEY_BUNDLE_TAG = "BUNDER_TAG";
    private static final String KEY_HALLS_LIST = "HALLS_LIST";
    private static final String KEY_HALL_ID = "HALL_ID";
    private static final String KEY_REQUEST_HALL_DETAIL = "REQUEST_HALL_DETAIL";
    private ConvenientBanner banner;
    private ImageView playButton;
    private ImageView backButton;
    private RelativeLayout vrLayout;
    private String hotelId;
    private String hallId;

    private TextView nameView;
    private TextView welcomeView;
    private TextView dressingView;
    private TextView placeView;

    private TextView areaView;
    private TextView heightView;
    private TextView tableNumView;
    private TextView pillarNumView;
    private ImageView housePlanView;
    /**
     * Last successful detail response; set in onRequestSuccess and read by bindHallDetail and
     * later by the banner callback.
     */
    private HallDetailBean hallDetail;
    private TextView tireView;

    /**
     * 跳转
     */
    public static void start(Context context, String hotelId, String hallId) {
        Intent intent = new Intent(context, HallDetailActivity.class);
        // The ids go into a nested Bundle rather than directly onto the intent, which is why
        // initView must read them through getBundleExtra(KEY_BUNDLE_TAG).
        Bundle data = new Bundle();
        data.putSerializable(KEY_HALLS_LIST, hotelId);
        data.putString(KEY_HALL_ID, hallId);
        intent.putExtra(KEY_BUNDLE_TAG, data);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so a non-Activity context, such as
        // the application context, starts the screen with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_detail);
        PageStat.trackPageView(this, PageStat.hallPage);
    }

    @Override
    public void initView() {
        super.initView();
        banner = (ConvenientBanner) findViewById(R.id.bannerContainer);
        vrLayout = (RelativeLayout) findViewById(R.id.rl_vr);
        playButton = (ImageView) findViewById(R.id.iv_play);
        nameView = (TextView) findViewById(R.id.tv_name);
        areaView = (TextView) findViewById(R.id.tv_area);
        heightView = (TextView) findViewById(R.id.tv_height);
        tableNumView = (TextView) findViewById(R.id.tv_num);
        pillarNumView = (TextView) findViewById(R.id.tv_hall);
        welcomeView = (TextView) findViewById(R.id.tv_welcom);
        placeView = (TextView) findViewById(R.id.tv_place);
        dressingView = (TextView) findViewById(R.id.tv_face_home);
        tireView = (TextView) findViewById(R.id.tv_tire);
        housePlanView = (ImageView) findViewById(R.id.iv_icon);
        backButton = (ImageView) findViewById(R.id.iv_back);
        // hotelId was stored with putSerializable but is read with getString; this works because
        // the stored value is a String.
        hotelId = getIntent().getBundleExtra(KEY_BUNDLE_TAG).getString(KEY_HALLS_LIST);
        hallId = getIntent().getBundleExtra(KEY_BUNDLE_TAG).getString(KEY_HALL_ID);
        // A null or empty id closes the screen because the detail URL is built from both; finish()
        // does not leave initView, so the banner height is still set below.
        if (hallId == null || hotelId == null || TextUtils.isEmpty(hallId) || TextUtils.isEmpty(hotelId)) {
            finish();
        }
        adjustBannerHeight();
    }

    /**
     * Sizes the banner from the current screen width through ScaleUtil with 375 and 281; the cast
     * requires the banner's parent in activity_hall_detail to be a LinearLayout, otherwise a
     * ClassCastException is thrown.
     */
    private void adjustBannerHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.height = ScaleUtil.getScaledHeight(375, 281, DensityUtil.getScreenWidth(getContext()));
        banner.setLayoutParams(params);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        requestHallDetail();
    }

    /**
     * Adds hotel_id, the literal hall part and hall_id as URL parts in that order, then sends the
     * request tagged KEY_REQUEST_HALL_DETAIL with HallDetailBean as the response type and this
     * activity receiving the callbacks.
     */
    private void requestHallDetail() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("hotel_id", hotelId)
                .addUrlPart("hall")
                .addUrlPart("hall_id", hallId)
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4001, 3002, 5002, KEY_REQUEST_HALL_DETAIL, params, ApiConstants.HALL_DETAIL, HallDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int type, String url, BaseHaloBean t) {
        super.onRequestSuccess(tag, type, url, t);
        // The tag check keeps responses to other requests out of this branch; "1" in iRet marks
        // success, and calling equals on the literal also copes with a null iRet. Any other code
        // shows the server's info text as a toast and leaves the views unchanged.
        if (KEY_REQUEST_HALL_DETAIL.equals(tag)) {
            if ("1".equals(t.iRet)) {
                // The cast relies on HallDetailBean.class having been passed as the response type
                // in requestHallDetail.
                hallDetail = (HallDetailBean) t;
                bindHallDetail();
            } else {
                ToastUtil.show(getContext(), t.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int type, String url, BaseHaloBean t) {
        super.onRequestFailed(tag, type, url, t);
    }

    private void bindHallDetail() {
        // The banner is set up only when there is at least one attachment; with none it is left as
        // it is, but the text fields below are still bound.
        if (hallDetail != null && hallDetail.data != null && hallDetail.data.attach != null && hallDetail.data.attach.size() > 0) {
            ArrayList<HallDetailBean.Attach> attachs = hallDetail.data.attach;
            // Every attachment's isShowPano is cleared before the first may be flagged, so only
            // attachment 0 can carry it; e.g. three attachments with has_pano 1 end as true,
            // false, false.
            for (int i = 0; i < attachs.size(); i++) {
                attachs.get(i).isShowPano = false;
            }
            if (hallDetail.data.has_pano == 1) {
                attachs.get(0).isShowPano = true;
            }
            if (!ListUtils.isEmpty(attachs)) {
                // The anonymous a_2 returns a new BannerImageHolder from a() for the attachment
                // list, and the int array supplies the plain and focused indicator drawables.
                banner.a(new a_2() {
                    @Override
                    public Object a() {
                        return createHolder();
                    }

                    public BannerImageHolder createHolder() {
                        return new BannerImageHolder();
                    }
                }, attachs).a(new int[]{R.drawable.icon_page_indicator, R.drawable.icon_page_indicator_focused});
                // Looping is switched on only with more than one image; a single attachment gets
                // setCanLoop(false).
                if (attachs.size() > 1) {
                    banner.a(4000L);
                    banner.setCanLoop(true);
                    banner.a(true);
                } else {
                    banner.c();
                    banner.setCanLoop(false);
                    banner.a(false);
                }
                // The callback ignores its int argument and, whenever has_pano is 1, opens
                // pano_url through BridgeWebViewHallActivity.startPano with an empty string as the
                // other argument; it reads hallDetail when it runs, not when it was set.
                banner.a(new b_2() {
                    @Override
                    public void a(int i) {
                        //vr全景图
                        if (hallDetail.data.has_pano == 1) {
                            BridgeWebViewHallActivity.startPano(HallDetailActivity.this, hallDetail.data.pano_url, "");
                        }
                    }
                });
            }
        }
        // Text binding runs even when the banner was skipped; a null data stops here and the views
        // keep their layout defaults.
        HallDetailBean.HallDetailData data = hallDetail.data;
        if (data == null) {
            return;
        }
        // has_vr_pro equal to 1 shows vrLayout; any other value, including 0, hides it.
        if (data.has_vr_pro == 1) {
            vrLayout.setVisibility(View.VISIBLE);
        } else {
            vrLayout.setVisibility(View.GONE);
        }
        nameView.setText(data.name);
        areaView.setText(data.hall_area);
        heightView.setText(data.hall_height);
        // The table count gets the 桌 suffix by string concatenation, so a value of 20 shows as
        // 20桌.
        tableNumView.setText(data.hall_table_num + "桌");
        pillarNumView.setText(data.pillar_num);
        welcomeView.setText(data.welcome_area);
        placeView.setText(data.hall_area);
        dressingView.setText(data.dressing_area);
        // The floor plan is loaded and shown only for a non-empty pano_house_plan; otherwise the
        // view is GONE and takes no space.
        if (!TextUtils.isEmpty(data.pano_house_plan)) {
            ImageLoader.loadImage(getContext(), data.pano_house_plan, housePlanView);
            housePlanView.setVisibility(View.VISIBLE);
        } else {
            housePlanView.setVisibility(View.GONE);
        }
    }


    @Override
    public void registerListener() {
        super.registerListener();
        // Opens WeddingComposeActivity for the same hotel and hall read in initView, with false as
        // the last argument.
        playButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WeddingComposeActivity.startWithHotelAndHall(
                        getContext(),
                        hotelId,
                        hallId,
                        false
                );
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
