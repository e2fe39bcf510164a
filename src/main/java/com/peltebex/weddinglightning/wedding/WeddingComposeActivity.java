/*
 * Drives a step-by-step wedding setup screen: one activity swaps fragments in R.id.fl_bottom by
 * currentStep, which both indexes the fragments list and picks which step indicators
 * updateStepAlpha fades. Fragments report choices through the ComposeCallback methods, which move
 * the step, store hallId or selectedNum, and pass data on to the info and plan fragments. Hall
 * data comes from requestHallData, whose reply lands in onRequestSuccess, is filtered into halls
 * and handed to the hall list fragment. Entry from the home page adds a leading HomeFragment and
 * entry with a hotel id skips it, so the same step number maps to different fragments on the two
 * paths. The back key and the back button both step back one fragment and close the screen from
 * the first step.
 */
package com.peltebex.weddinglightning.wedding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.wedding.bean.ComposeHallBean;
import com.peltebex.weddinglightning.wedding.bean.HotelDetailBean;
import com.peltebex.weddinglightning.wedding.fragment.HallListFragment;
import com.peltebex.weddinglightning.wedding.fragment.HomeFragment;
import com.peltebex.weddinglightning.wedding.fragment.InfoFragment;
import com.peltebex.weddinglightning.wedding.fragment.PlanFragment;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 婚礼自由搭配Activity
 */

public class WeddingComposeActivity extends HaloBaseHttpAppActivity implements ComposeCallback {
    public static final String EXTRA_HOTEL_ID = "HOTEL_ID";
    public static final String EXTRA_HOTEL_NAME = "HOTEL_NAME";
    public static final String EXTRA_HALL_LIST = "HALL_LIST";
    public static final String EXTRA_HALL_ID = "HALL_ID";
    //区分是否从首页进入
    public static final String EXTRA_IS_ENTER_FROM_HOME = "IS_ENTER_FROM_HOME";
    /**
     * Tags the callbacks compare against: with any other tag onNumSelected and onHallSelected
     * still store their value and refresh the screen but leave currentStep as is, while
     * onHotelSelected does nothing.
     */
    public static final String TAG_HOTEL = "TAG_HOTEL";
    public static final String TAG_HALL = "TAG_HALL";
    public static final String TAG_NUM = "TAG_NUM";
    public static final String TAG_PLAN = "TAG_PLAN";
    /**
     * Step numbers double as indexes into fragments. From home the list is Home, hall list, info,
     * plan, so 0 to 3 line up; otherwise it is hall list, info, plan, so step 0 shows the hall
     * list, 1 the info fragment and 2 the plan fragment, and the shown callbacks never set
     * STEP_PLAN on that path.
     */
    public static final int STEP_HOME = 0;
    public static final int STEP_HOTEL = 1;
    public static final int STEP_HALL = 2;
    public static final int STEP_PLAN = 3;
    //请求婚礼厅数据
    private static final String REQUEST_HALL_DATA_TAG = "REQUEST_HALL_DATA";
    private FrameLayout titleFrame;
    private LinearLayout hotelLayout;
    private View secondLeftView;
    private LinearLayout secondLayout;
    private View secondRightView;
    private View thirdLeftView;
    private LinearLayout thirdLayout;
    private ImageView backButton;
    private FragmentManager fragmentManager;
    /**
     * Fragment now on screen, hidden by showCurrentFragment before the next one is shown; null
     * until the first call.
     */
    private Fragment currentFragment;
    /**
     * Built once in initView in step order; currentStep is used directly as the index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int currentStep = STEP_HOME;
    private HallListFragment hallFragment;
    private String hotelId;
    //当前选中的婚礼厅id
    public String hallId;
    /**
     * Halls of the requested hotel whose has_vr_pro is "1"; refilled on each successful hall reply
     * that has data and searched by onNumSelected.
     */
    private ArrayList<HotelDetailBean.Hall> halls;
    private LinearLayout homeLayout;
    private InfoFragment infoFragment;
    private View hallLeftView;
    private LinearLayout hallLayout;
    private View hallRightView;
    private View numLeftView;
    private LinearLayout numLayout;
    private View numRightView;
    /**
     * Table count from the last onNumSelected, handed to the plan fragment as a string.
     */
    private int selectedNum;

    private View planLeftView;
    private LinearLayout planLayout;
    private PlanFragment planFragment;

    //是否从首页进入
    private boolean isEnterFromHome = true;

    /**
     * Opens the screen for a known hotel and hall. With isEnterFromHome false, initView reads both
     * ids and finishes at once if the hotel id is empty; with true the ids are ignored. The slide
     * animation is applied only when context is an Activity, because overridePendingTransition is
     * an Activity method.
     */
    public static void startWithHotelAndHall(Context context, String hotelId, String hallId, boolean isEnterFromHome) {
        Intent intent = new Intent(context, WeddingComposeActivity.class);
        intent.putExtra(EXTRA_HOTEL_ID, hotelId);
        intent.putExtra(EXTRA_HALL_ID, hallId);

        intent.putExtra(EXTRA_IS_ENTER_FROM_HOME, isEnterFromHome);

        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Opens the screen with only the entry flag. Passing false here leaves EXTRA_HOTEL_ID unset,
     * so initView finds an empty hotel id and finishes the activity.
     */
    public static void startFromHome(Context context, boolean isEnterFromHome) {
        Intent intent = new Intent(context, WeddingComposeActivity.class);
        intent.putExtra(EXTRA_IS_ENTER_FROM_HOME, isEnterFromHome);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weddingcompose);
        PageStat.trackPageView(this, PageStat.hotelCaseComposePage);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // statusBarDarkFont(false) keeps status bar text light; init() applies the settings built
        // on mImmersionBar.
        mImmersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void initView() {
        super.initView();
        titleFrame = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);
        hotelLayout = (LinearLayout) findViewById(R.id.ll_hotel);
        secondLeftView = findViewById(R.id.view_second_left);
        secondLayout = (LinearLayout) findViewById(R.id.ll_second);
        secondRightView = findViewById(R.id.view_second_right);
        thirdLeftView = findViewById(R.id.view_third_left);
        thirdLayout = (LinearLayout) findViewById(R.id.ll_third);
        backButton = (ImageView) findViewById(R.id.iv_back);

        homeLayout = (LinearLayout) findViewById(R.id.ll_home);
        hallLeftView = findViewById(R.id.hall_left);
        hallLayout = (LinearLayout) findViewById(R.id.ll_hall);
        hallRightView = findViewById(R.id.hall_right);
        numLeftView = findViewById(R.id.num_left);
        numLayout = (LinearLayout) findViewById(R.id.ll_num);
        numRightView = findViewById(R.id.num_right);

        planLeftView = findViewById(R.id.plan_left);
        planLayout = (LinearLayout) findViewById(R.id.ll_plan);

        fragmentManager = getSupportFragmentManager();
        halls = new ArrayList<>();
        //判断从哪进入
        isEnterFromHome = getIntent().getBooleanExtra(EXTRA_IS_ENTER_FROM_HOME, true);

        // Created before the branch because both paths put it in the list, and onRequestSuccess
        // fills it on either path.
        hallFragment = new HallListFragment();

        // The home path puts HomeFragment at index 0, shows homeLayout and hides hotelLayout; the
        // hotel id path does the reverse. updateStepAlpha fades the hall, num and plan views on
        // the first path and the second and third views on the other.
        if (isEnterFromHome) {

            HomeFragment numFragment = new HomeFragment();
            fragments.add(numFragment);
            homeLayout.setVisibility(View.VISIBLE);
            hotelLayout.setVisibility(View.GONE);
        } else {
            hallId = getIntent().getStringExtra(EXTRA_HALL_ID);
            hotelId = getIntent().getStringExtra(EXTRA_HOTEL_ID);

            homeLayout.setVisibility(View.GONE);
            hotelLayout.setVisibility(View.VISIBLE);
            // Without a hotel id no halls can be loaded; finish() and return also skip building
            // the fragment list, so no fragment is shown.
            if (TextUtils.isEmpty(hotelId)) {
                finish();
                return;
            }
            // Starts the hall request before the fragment list is complete; the reply is handled
            // in onRequestSuccess.
            requestHallData(hotelId);
        }

        fragments.add(hallFragment);

        infoFragment = new InfoFragment();
        fragments.add(infoFragment);
        planFragment = new PlanFragment();
        fragments.add(planFragment);
        // Shows the entry at STEP_HOME (index 0): HomeFragment on the home path, the hall list
        // otherwise. updateStepAlpha is not called here, so the first fading comes from the
        // layout.
        showCurrentFragment();

    }

    /**
     * Hides the current fragment and shows the one for currentStep in a single transaction. The
     * lookup by class name first finds an instance the fragment manager already holds, such as one
     * restored after recreation, and only then falls back to the list entry; new fragments are
     * added under their class name as tag so the lookup finds them next time.
     */
    private void showCurrentFragment() {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        Fragment f = fragmentManager.findFragmentByTag(fragments.get(currentStep).getClass().getName());
        if (f == null) {
            f = fragments.get(currentStep);
        }
        currentFragment = f;
        if (!f.isAdded()) {
            transaction.add(R.id.fl_bottom, f, f.getClass().getName());
        } else {
            transaction.show(f);
        }
        transaction.commit();
    }

    /**
     * 选择桌数回调
     *
     * @param tag      　回调tag
     * @param selected 　选择的桌数
     */
    @Override
    public void onNumSelected(String tag, int selected) {

        // TAG_NUM moves to the plan fragment: STEP_PLAN (index 3) from home, STEP_HALL (index 2)
        // otherwise, and both indexes hold PlanFragment.
        if (TAG_NUM.equals(tag)) {
            if (isEnterFromHome) {
                currentStep = STEP_PLAN;
            } else {
                currentStep = STEP_HALL;
            }
        }
        // Stored and the screen refreshed for any tag, even one that left the step unchanged.
        selectedNum = selected;
        showCurrentFragment();
        updateStepAlpha();

        if (planFragment != null) {
            HotelDetailBean.Hall hallCurrent = null;
            // Linear search for the selected hall; if ids repeat, the last match wins. If nothing
            // matches, for example while halls is still empty before the hall reply arrives, the
            // plan fragment is not updated. Example: hallId "7" with selectedNum 15 gives
            // setHall(that hall, "15").
            for (int i = 0; i < halls.size(); i++) {
                if (hallId.equals(halls.get(i).id)) {
                    hallCurrent = halls.get(i);
                }
            }
            if (hallCurrent != null) {
                planFragment.setHall(hallCurrent, String.valueOf(selectedNum));
            }
        }
    }

    /**
     * 选择婚礼厅回调
     *
     * @param tag      回调tag
     * @param hallId   婚礼厅id
     * @param tableNums 支持桌数
     * @param hallName 婚礼厅名
     * @param prefix   支持描述前缀
     */
    @Override
    public void onHallSelected(String tag, String hallId, String tableNums, String hallName, String prefix) {
        // TAG_HALL moves to the info fragment: STEP_HALL (index 2) from home, STEP_HOTEL (index 1)
        // otherwise.
        if (TAG_HALL.equals(tag)) {

            if (isEnterFromHome) {
                currentStep = STEP_HALL;
            } else {
                currentStep = STEP_HOTEL;
            }

        }
        // Stored for any tag so that onNumSelected can later find this hall in halls.
        this.hallId = hallId;
        showCurrentFragment();
        if (infoFragment != null) {
            // Set only when all three strings are non-empty. tableNums must parse as an int, or
            // Integer.valueOf throws. Example: tableNums "20" gives text ending "最大支持 20桌" and the
            // limit 20.
            if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(hallName) && !TextUtils.isEmpty(tableNums)) {
                infoFragment.setTableInfo(
                        "*" + prefix + hallName + "最大支持 " + tableNums + "桌", Integer.valueOf(tableNums));
            }
        }



        updateStepAlpha();
    }

    /**
     * 选择酒店回调
     *
     * @param tag     回调tag
     * @param hotelId 酒店id
     */
    @Override
    public void onHotelSelected(String tag, String hotelId) {
        // Only TAG_HOTEL acts. The step is set to STEP_HOTEL but no fragment is switched here; on
        // the home path onRequestSuccess shows it only if the reply succeeds with a non-empty data
        // list, and on the other path the reply handler does not switch fragments.
        if (TAG_HOTEL.equals(tag)) {
            currentStep = STEP_HOTEL;
            requestHallData(hotelId);
        }
    }

    /**
     * Requests the hotel's halls with the URL parts hotel_id, the id and hall, parsed into
     * ComposeHallBean; the reply reaches onRequestSuccess or onRequestFailed under
     * REQUEST_HALL_DATA_TAG.
     */
    private void requestHallData(String hotelId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("hotel_id", hotelId).addUrlPart("hall").build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, 3002, 5004, REQUEST_HALL_DATA_TAG, entity, ApiConstants.HOTEL_HALL_LIST, ComposeHallBean.class, this);
    }


    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean response) {
        super.onRequestSuccess(tag, code, msg, response);
        switch (tag) {
            case REQUEST_HALL_DATA_TAG:

                // Only iRet "1" counts as success; any other value shows response.info as a toast.
                // A successful reply with null or empty data leaves halls and the hall list
                // untouched.
                if ("1".equals(response.iRet)) {
                    ComposeHallBean hall = (ComposeHallBean) response;
                    if (hall != null && hall.data != null && hall.data.size() > 0) {
                        // Cleared only once data is present, then refilled with the halls whose
                        // has_vr_pro is "1". Example: three halls flagged "1", "0", "1" leave two
                        // in halls.
                        halls.clear();
                        for (int i = 0; i < hall.data.size(); i++) {
                            if (hall.data.get(i).has_vr_pro.equals("1")) {
                                //只添加自由搭配数据
                                halls.add(hall.data.get(i));
                            }
                        }


                        // From home, the first kept hall is preselected (null if none was kept)
                        // and the step set by onHotelSelected is now shown; on the hotel id path
                        // the intent's hall id is preselected and the fragment on screen stays.
                        if (isEnterFromHome) {
                            hallFragment.setHalls(halls, halls.isEmpty() ? null : halls.get(0).id);
                            showCurrentFragment();
                            updateStepAlpha();

                        } else {
                            hallFragment.setHalls(halls, hallId);
                        }


                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), response.info);
                }

                break;
        }
    }

    /**
     * Adds nothing to the base handling; a failed hall request leaves halls and currentStep as
     * they were.
     */
    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean response) {
        super.onRequestFailed(tag, code, msg, response);
    }

    /**
     * Sets the step indicators for currentStep: reached steps go to 1.0 and the next one to 0.5.
     * Each case touches only the views next to that step and leaves the rest as the neighbouring
     * step set them. Example from home: STEP_HALL makes the num views opaque and the plan views
     * 0.5; going back to STEP_HOTEL fades num again and leaves plan at 0.5.
     */
    private void updateStepAlpha() {
        switch (currentStep) {
            case STEP_HOME:
                //未选择婚礼厅，后续步骤半透明
                if (isEnterFromHome) {
                    hallLeftView.setAlpha(0.5f);
                    hallLayout.setAlpha(0.5f);
                    hallRightView.setAlpha(0.5f);
                } else {
                    secondLeftView.setAlpha(0.5f);
                    secondLayout.setAlpha(0.5f);
                    secondRightView.setAlpha(0.5f);
                    thirdLeftView.setAlpha(0.5f);
                    thirdLayout.setAlpha(0.5f);
                }
                break;
            case STEP_HOTEL:
                //当前步骤不透明，下一步骤半透明
                if (isEnterFromHome) {
                    hallLeftView.setAlpha(1.0f);
                    hallLayout.setAlpha(1.0f);
                    hallRightView.setAlpha(1.0f);
                    numLeftView.setAlpha(0.5f);
                    numLayout.setAlpha(0.5f);
                    numRightView.setAlpha(0.5f);
                } else {
                    secondLeftView.setAlpha(1.0f);
                    secondLayout.setAlpha(1.0f);
                    secondRightView.setAlpha(1.0f);
                    thirdLeftView.setAlpha(0.5f);
                    thirdLayout.setAlpha(0.5f);
                }
                break;
            case STEP_HALL:
                //选择桌数不透明
                if (isEnterFromHome) {
                    numLeftView.setAlpha(1.0f);
                    numLayout.setAlpha(1.0f);
                    numRightView.setAlpha(1.0f);
                    //底边栏
                    planLayout.setAlpha(0.5f);
                    planLeftView.setAlpha(0.5f);
                } else {
                    thirdLeftView.setAlpha(1.0f);
                    thirdLayout.setAlpha(1.0f);
                }
                break;
            // On the hotel id path STEP_PLAN changes no view.
            case STEP_PLAN:
                //底边栏不透明
                if (isEnterFromHome) {
                    planLeftView.setAlpha(1.0f);
                    planLayout.setAlpha(1.0f);
                }
                break;
        }
    }

    /**
     * The back key walks one step back and closes the screen at STEP_HOME. super.onKeyDown is not
     * reached for this key, so the base class's back handling in that method does not run; every
     * other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回上一步，第一步时关闭页面
            switch (currentStep) {
                case STEP_HOME:
                    finish();
                    break;
                case STEP_HOTEL:
                    currentStep = STEP_HOME;
                    showCurrentFragment();
                    updateStepAlpha();
                    break;
                case STEP_HALL:
                    currentStep = STEP_HOTEL;
                    showCurrentFragment();
                    updateStepAlpha();
                    break;
                case STEP_PLAN:
                    currentStep = STEP_HALL;
                    showCurrentFragment();
                    updateStepAlpha();
                    break;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // Same stepping as the back key in onKeyDown; the two switches have to be changed
        // together.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (currentStep) {
                    case STEP_HOME:
                        finish();
                        break;
                    case STEP_HOTEL:
                        currentStep = STEP_HOME;
                        showCurrentFragment();
                        updateStepAlpha();
                        break;
                    case STEP_HALL:
                        currentStep = STEP_HOTEL;
                        showCurrentFragment();
                        updateStepAlpha();
                        break;
                    case STEP_PLAN:
                        currentStep = STEP_HALL;
                        showCurrentFragment();
                        updateStepAlpha();
                        break;
                }
            }
        });
    }
}
