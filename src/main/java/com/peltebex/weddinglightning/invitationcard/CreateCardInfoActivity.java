/*
 * Collects the couple's names, the wedding time, the venue name, the banquet address and a
 * location marked on a map for a picture invitation card, then saves them under "card_info" in
 * CardPreferences. In initData the inputs are filled either from that saved copy or from the mode
 * bean's user_info, depending on the create-invitation flag. The time picker fills the time label,
 * and the map screen's result fills the location fields. submitCardInfo checks the inputs in order
 * and saves them, then opens EditCardDetailActivity or broadcasts REFRESH_CARD_INFO_ACTION and
 * finishes, depending on the three flags that start puts in the intent.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;
import com.peltebex.weddinglightning.invitationcard.bean.NeedSubmitCardUserInfo;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.invitationcard.manager.CardPreferences;
import com.common.log.Logger;

import java.util.Calendar;
import java.util.Date;

import library.util.DateUtil;
import com.peltebex.app.util.ViewUtil;

/**
 * 创建图片卡片的第一步
 * 输入新郎新娘姓名、婚期、酒店名称、宴会地址
 * 输入完毕得到用户基本信息
 */
@Deprecated
public class CreateCardInfoActivity extends HaloBaseHttpAppActivity {

    /**
     * Action name broadcast through BroadcastManager after a successful save whenever the flow
     * finishes here instead of opening the card editor.
     */
    public static final String REFRESH_CARD_INFO_ACTION = "refresh_card_info";

    private EditText groomNameEdit,brideNameEdit,hotelNameEdit;
    private EditText banquetAddressEdit;
    private TextView weddingTimeView;
    private TextView locationView;
    private TimePickerView timePicker;

    /**
     * Intent extra keys written by start and read back in initData and submitCardInfo; missing
     * extras read as false.
     */
    private final static String IS_CREATE_INVITATION_KEY = "is_create_invitation";
    private final static String IS_CHANGE_USER_INFO_KEY = "is_change_user_info";
    private final static String IS_CREATE_NEW_PAGE_KEY = "is_create_new_page";

    /**
     * Map-marked location. initData sets it only when all four saved values are non-empty,
     * onActivityResult sets it from the map screen, and submitCardInfo rejects the form only while
     * all four are still empty.
     */
    private String addressDetail , lng , lat , poiid;

    /**
     * Created fresh in initView and filled at submit time. initData reads the saved copy into a
     * local variable of the same name, so this field does not start with the saved values.
     */
    private NeedSubmitCardUserInfo userInfo;

    /**
     * Venue name, refreshed from its edit text when the map button is pressed and again on submit.
     */
    private String hotelName;

    /**
     * Both are set by the picker callback, and isTimeEffective is true only for a future pick.
     * submitCardInfo does not read them: it validates by parsing the time label's text.
     */
    private long weddingTimeMillis;
    private boolean isTimeEffective = false;

    private ChooseModeBeanDataList modeBean;
    private ModePages modePages;


    /**
     * Puts both beans and the three flags into the intent, starts this screen for a result with
     * request code 9, and plays a slide-from-right transition.
     */
    public static void start(Activity activity , ChooseModeBeanDataList modeBean, ModePages modePages , boolean isCreatePicInvitation , boolean isChangeUserInfo , boolean isCreateNewPage) {
        Intent intent = new Intent(activity, CreateCardInfoActivity.class);
        intent.putExtra(MODE_BEAN_KEY , modeBean);
        intent.putExtra(PAGE_BEAN_KEY , modePages);
        intent.putExtra(IS_CREATE_INVITATION_KEY , isCreatePicInvitation);
        intent.putExtra(IS_CHANGE_USER_INFO_KEY , isChangeUserInfo);
        intent.putExtra(IS_CREATE_NEW_PAGE_KEY , isCreateNewPage);
        activity.startActivityForResult(intent , 9 );
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_card_info);
    }

    /**
     * Extra keys for the two beans; both start and initData must use the same keys.
     */
    private static final String MODE_BEAN_KEY = "current_mode_bean";
    private static final String PAGE_BEAN_KEY = "current_page_bean";

    @Override
    public void initView() {
        super.initView();
        groomNameEdit = (EditText) findViewById(R.id.mEtBoy);
        brideNameEdit = (EditText) findViewById(R.id.mEtGirl);
        hotelNameEdit = (EditText) findViewById(R.id.mEtHotel);
        banquetAddressEdit = (EditText) findViewById(R.id.mEtBanquet);

        weddingTimeView = (TextView) findViewById(R.id.mTvChooseTime);
        locationView = (TextView) findViewById(R.id.mTvLocation);

        timePicker = (TimePickerView) findViewById(R.id.mPickTime);
        findViewById(R.id.ll_choose_time).setOnClickListener(this);
        // The map screen is opened with the venue name, so an empty name only shows a toast asking
        // for one and the map screen does not open.
        findViewById(R.id.llChooseAddress).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hotelName = hotelNameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(hotelName)) {
                    V3InvitationCardMapActivity.start(CreateCardInfoActivity.this, hotelName);
                } else {
                    ToastUtil.show(CreateCardInfoActivity.this, "请输入酒店名称");
                }
            }
        });
        mTopBarRightTitle.setOnClickListener(this);

        // Must run after timePicker is looked up above, because it configures that view.
        initTimePicker();
        userInfo = new NeedSubmitCardUserInfo();

    }

    private void initTimePicker() {
        Calendar instance = Calendar.getInstance();
        // Allows the current year and the four years after it, for example year Y gives Y to Y+4,
        // five years in all.
        timePicker.setYearRange(instance.get(Calendar.YEAR), instance.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(false);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        timePicker.setType(TimePickerView.Type.ALL);
        timePicker.setConfirmAndCancelTextColor(R.color.a999999);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String dateTime = DateUtil.formatDate(date, DateUtil.dateTimeFormat);
                Logger.e("dateTime", "\ncurrentTime:" + new Date().getTime() + "\nselectedTime：" + date.getTime());
                long currentTime = new Date().getTime();
                // The picked time is stored even when it is rejected. The label is updated only
                // for a future time, so a past pick leaves the previous label text, and submit
                // validates that text.
                weddingTimeMillis = date.getTime();
                if (weddingTimeMillis > currentTime) {
                    isTimeEffective = true;
                    if (!TextUtils.isEmpty(dateTime)) {
                        weddingTimeView.setTextColor(CreateCardInfoActivity.this.getResources().getColor(R.color.a222222));
                        weddingTimeView.setText(dateTime);
                    }
                } else {
                    isTimeEffective = false;
                    ToastUtil.show(CreateCardInfoActivity.this, "婚礼时间不能早于当前时间");
                }
                Logger.e("isTimeEffect", isTimeEffective + "");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.card_info));
        mTopBarRightTitle.setText(getResources().getString(R.string.save));

        // Either bean may be null when the caller passed none; later code checks for null before
        // using them.
        modeBean = (ChooseModeBeanDataList) getIntent().getSerializableExtra(MODE_BEAN_KEY);
        modePages = (ModePages) getIntent().getSerializableExtra(PAGE_BEAN_KEY);

        // Reads the locally saved card info, which may be null if nothing has been saved yet.
        NeedSubmitCardUserInfo userInfo = CardPreferences.getInstance().get(this, "card_info", NeedSubmitCardUserInfo.class);

        boolean isCreateInvitation = getIntent().getBooleanExtra(IS_CREATE_INVITATION_KEY , false);
        boolean isChangeUserInfo = getIntent().getBooleanExtra(IS_CHANGE_USER_INFO_KEY , false);

        String groom_name = "";
        String bride_name = "";
        String wedding_time = "";
        String wedding_address = "";
        String feast_address = "";
        String address_detail = "";
        String lng = "";
        String lat = "";
        String poiid = "";

        // A new invitation restores what the user last saved on this device; otherwise the values
        // come from the template's user_info, if present.
        if(isCreateInvitation){
            if(userInfo != null){
                groom_name = userInfo.groom_name;
                bride_name = userInfo.bride_name;
                wedding_time = userInfo.wedding_time;
                wedding_address = userInfo.wedding_address;
                feast_address = userInfo.feast_address;
                address_detail = userInfo.address_detail;
                lng = userInfo.lng;
                lat = userInfo.lat;
                poiid = userInfo.poiid;
            }
        }else {
            if(modeBean != null && modeBean.user_info != null){
                groom_name = modeBean.user_info.groom_name;
                bride_name = modeBean.user_info.bride_name;
                wedding_time = modeBean.user_info.wedding_time;
                wedding_address = modeBean.user_info.wedding_address;
                feast_address = modeBean.user_info.feast_address;
                address_detail = modeBean.user_info.address_detail;
                lng = modeBean.user_info.lng;
                lat = modeBean.user_info.lat;
                poiid = modeBean.user_info.poiid;
            }
        }



        // Each view is set only for non-empty values, so empty ones keep the layout's defaults.
        // The cursor is moved to the end of the groom's name.
        if (!TextUtils.isEmpty(groom_name)) {
            groomNameEdit.setText(groom_name);
            groomNameEdit.setSelection(groom_name.length());
        }
        if (!TextUtils.isEmpty(bride_name)) {
            brideNameEdit.setText(bride_name);
        }
        if (!TextUtils.isEmpty(wedding_time)) {
            weddingTimeView.setTextColor(this.getResources().getColor(R.color.a222222));
            weddingTimeView.setText(wedding_time);
        }
        if (!TextUtils.isEmpty(wedding_address)) {
            // Keeps hotelName in step with the prefilled edit text.
            hotelName = wedding_address;
            hotelNameEdit.setText(wedding_address);
        }
        if(!TextUtils.isEmpty(feast_address)){
            banquetAddressEdit.setText(feast_address);
        }
        // The location counts as marked only when all four parts are present. Otherwise the fields
        // stay unset and the label asks the user to mark the map.
        if (!TextUtils.isEmpty(address_detail) && !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(poiid)) {
            this.addressDetail  = address_detail;
            this.lng = lng;
            this.lat = lat;
            this.poiid =poiid;
            locationView.setText("已标注");
        } else {
            locationView.setText("在地图上标注");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_choose_time:
                //弹出时间选择器
                if (!timePicker.isShowing()) {
                    ViewUtil.hideKeyboard(timePicker);
                    String timeStr = weddingTimeView.getText().toString().trim();
                    // Starts the picker at the time already shown, unless the label still holds
                    // its placeholder; the label text must parse with DateUtil.dateTimeFormat.
                    if (!TextUtils.isEmpty(timeStr) && !"请选择婚礼时间".equals(timeStr)) {
                        timePicker.setTime(DateUtil.toDate(DateUtil.parseMillis(timeStr, DateUtil.dateTimeFormat)));
                    }
                    timePicker.show();
                }
                break;
            case R.id.topBarRightTitle:
                submitCardInfo();
                break;
        }
    }

    private void submitCardInfo() {

        String mGroomName = groomNameEdit.getText().toString().trim();
        String mBrideName = brideNameEdit.getText().toString().trim();
        String mWeddingTime = weddingTimeView.getText().toString().trim();
        hotelName = hotelNameEdit.getText().toString().trim();
        String feastAddress = banquetAddressEdit.getText().toString().trim();
        //校验信息完整性
        if (TextUtils.isEmpty(mGroomName)) {
            ToastUtil.show(this, "新郎姓名不能为空");
        } else if (TextUtils.isEmpty(mBrideName)) {
            ToastUtil.show(this, "新娘姓名不能为空");
        } else if ("请选择婚礼时间".equals(mWeddingTime)) {
            ToastUtil.show(this, "婚礼时间不能为空");
        } else {
            long currentTime = new Date().getTime();
            Logger.e("weddingTime", "\nweddingTime:" + DateUtil.parseMillis(mWeddingTime, DateUtil.dateTimeFormat) + "\ncurrentTime:" + currentTime);
            // The time is re-parsed from the label and compared with now; a time equal to now
            // passes.
            if (DateUtil.parseMillis(mWeddingTime, DateUtil.dateTimeFormat) < currentTime) {//婚礼时间小于当前时间
                ToastUtil.show(this, "婚礼时间不能早于当前时间");
            } else if (TextUtils.isEmpty(hotelName)) {
                ToastUtil.show(this, "婚礼场地不能为空");
            } else {
                if (TextUtils.isEmpty(feastAddress)){
                    feastAddress = "";
                }
                // Rejects the form only when all four location values are empty; any single
                // non-empty one lets it through.
                if (TextUtils.isEmpty(addressDetail) && TextUtils.isEmpty(lat) && TextUtils.isEmpty(lng) && TextUtils.isEmpty(poiid)) {
                    ToastUtil.show(this, "您还没有选取酒店位置");
                } else {

                    userInfo.setGroom_name(mGroomName);
                    userInfo.setBride_name(mBrideName);
                    userInfo.setWedding_time(mWeddingTime);
                    // The home wedding time is the first ten characters of the time text; text
                    // shorter than ten characters would make substring throw.
                    userInfo.setHome_wedding_time(mWeddingTime.substring(0 , 10));
                    Logger.e("home_weddingTime", mWeddingTime.substring(0 , 10) + "");
                    userInfo.setWedding_address(hotelName);
                    userInfo.setFeast_address(feastAddress);
                    userInfo.setAddress_detail(addressDetail);
                    userInfo.setLat(lat);
                    userInfo.setLng(lng);
                    userInfo.setPoiid(poiid);
                    // The save happens before any navigation, so the next new invitation can
                    // prefill from it even if the steps below do nothing.
                    CardPreferences.getInstance().put(CreateCardInfoActivity.this, "card_info", userInfo);

                    // Navigation and broadcast happen only when a page bean was passed in; without
                    // one the data is saved and the screen stays open.
                    if(modePages != null){
                        boolean isCreateInvitation = getIntent().getBooleanExtra(IS_CREATE_INVITATION_KEY , false);
                        boolean isCreateNewPage = getIntent().getBooleanExtra(IS_CREATE_NEW_PAGE_KEY , false);
                        boolean isChangeUserInfo = getIntent().getBooleanExtra(IS_CHANGE_USER_INFO_KEY , false);

                        // Creating with isChangeUserInfo set, or editing an existing card,
                        // broadcasts the refresh and closes. Creating without isChangeUserInfo
                        // moves on to the card editor.
                        if(isCreateInvitation){
                            if (isChangeUserInfo){
                                BroadcastManager.getInstance().sendBroadcast(CreateCardInfoActivity.this , REFRESH_CARD_INFO_ACTION);
                                finish();
                            }else {
                                // Opens the editor with the same beans and flags, then closes this
                                // screen so back navigation skips it.
                                EditCardDetailActivity.start(CreateCardInfoActivity.this , 0 , modeBean , modePages , "0" , isCreateInvitation , isCreateNewPage);
                                finish();
                            }
                        }else {
                            BroadcastManager.getInstance().sendBroadcast(CreateCardInfoActivity.this , REFRESH_CARD_INFO_ACTION);
                            finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 4103 with result code 8193 is handled; any other combination is
            // ignored.
            case 4103:
                switch (resultCode) {
                    case 8193:
                        String lng = data.getStringExtra("lng");
                        String lat = data.getStringExtra("lat");
                        String addressDetail = data.getStringExtra("address");
                        String poiid = data.getStringExtra("poiid");
                        // All four values must be non-empty to count as marked. Otherwise only the
                        // label resets to its prompt, and the previously stored fields are left as
                        // they were.
                        if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(addressDetail) && !TextUtils.isEmpty(poiid)) {
                            userInfo.setLng(lng);
                            userInfo.setLat(lat);
                            userInfo.setAddress_detail(addressDetail);
                            userInfo.setPoiid(poiid);

                            this.addressDetail = addressDetail;
                            this.lng = lng;
                            this.lat = lat;
                            this.poiid = poiid;
                            locationView.setText("已标注");
                        } else {
                            locationView.setText("在地图上标注");
                        }
                        break;
                }
                break;
        }
    }
}
