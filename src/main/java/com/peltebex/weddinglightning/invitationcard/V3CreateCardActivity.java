/*
 * Lets the user enter or edit the groom and bride names, wedding time, venue name, banquet address
 * and a map location for an invitation, then saves them to the server. When an invitation id
 * arrives with the launch intent, requestNetData fetches the stored details and fillCardUserInfo
 * copies each non-empty field into the form and the location fields. The time picker, the map
 * screen's result in onActivityResult and the text inputs all feed shared fields. saveCardInfo
 * checks those fields in a fixed order, caches them locally and posts them. onRequestSuccess picks
 * its branch by request tag, and after a successful save it broadcasts a change notice and closes
 * the screen.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.log.Logger;
import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.invitationcard.bean.CardUserBean;
import com.peltebex.weddinglightning.invitationcard.bean.CreateCardBean;
import com.peltebex.weddinglightning.invitationcard.bean.NeedSubmitCardUserInfo;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.invitationcard.manager.CardPreferences;

import java.util.Calendar;
import java.util.Date;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.DateUtil;
import com.peltebex.app.util.ViewUtil;

public class V3CreateCardActivity extends HaloBaseHttpAppActivity {
    private EditText groomNameInput;
    private EditText brideNameInput;
    private EditText hotelNameInput;
    private EditText banquetAddressInput;
    private TextView weddingTimeView;
    private TimePickerView timePicker;
    private TextView locationView;

    /**
     * Map location for the venue, loaded from the server or returned by the map screen;
     * saveCardInfo refuses to save only when all four are empty.
     */
    private String addressDetail, poiId, lng, lat;
    /**
     * Holder reused for every save; it is created in initView, so saveCardInfo and
     * onActivityResult depend on initView having run first.
     */
    private NeedSubmitCardUserInfo cardUserInfo;
    private String invitationId;
    /**
     * Millis of the last picked time; it is stored even when the pick is rejected for being in the
     * past.
     */
    private long weddingTimeMillis;
    /**
     * Venue name, read again from the hotel input both when the map is opened and when saving.
     */
    private String weddingAddress;

    /**
     * Tags passed with each request and compared in onRequestSuccess to tell the fetch response
     * from the save response.
     */
    private static final String REQUEST_CARD_USER_INFO = "request_card_user_info";
    private static final String REQUEST_SAVE_CARD_USER_INFO = "request_save_card_user_info";
    private static final String KEY_INVITATION_ID = "invitation_id";

    /**
     * Started for a result with request code 9 so the caller learns when this screen closes; the
     * id travels as an extra that initData reads back.
     */
    public static void start(Activity activity, String invitationId) {
        Intent intent = new Intent(activity, V3CreateCardActivity.class);
        intent.putExtra(KEY_INVITATION_ID, invitationId);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_card_info);
    }

    @Override
    public void initView() {
        super.initView();
        groomNameInput = (EditText) findViewById(R.id.mEtBoy);
        brideNameInput = (EditText) findViewById(R.id.mEtGirl);
        hotelNameInput = (EditText) findViewById(R.id.mEtHotel);
        banquetAddressInput = (EditText) findViewById(R.id.mEtBanquet);
        weddingTimeView = (TextView) findViewById(R.id.mTvChooseTime);
        locationView = (TextView) findViewById(R.id.mTvLocation);
        timePicker = (TimePickerView) findViewById(R.id.mPickTime);
        findViewById(R.id.ll_choose_time).setOnClickListener(this);
        // The trimmed venue name is handed to the map screen; an empty name shows a toast instead
        // of opening it.
        findViewById(R.id.llChooseAddress).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                weddingAddress = hotelNameInput.getText().toString().trim();
                if(!TextUtils.isEmpty(weddingAddress)){
                    V3InvitationCardMapActivity.start(V3CreateCardActivity.this,weddingAddress);
                }else{
                    ToastUtil.show(V3CreateCardActivity.this, "请输入酒店名称");
                }
            }
        });
        // The top-bar save action is routed through onClick to saveCardInfo.
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);
        initTimePicker();
        cardUserInfo = new NeedSubmitCardUserInfo();
    }

    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // The year wheel covers the current year through four years later, for example year Y
        // through Y+4.
        timePicker.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(false);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        timePicker.setType(TimePickerView.Type.ALL);
        timePicker.setConfirmAndCancelTextColor(R.color.a999999);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));
        // A pick at or before the current millisecond is rejected with a toast and the label is
        // left as it was; otherwise the formatted time is shown in the darker colour, and
        // saveCardInfo later parses that text back.
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String weddingTimeStr = DateUtil.formatDate(date, DateUtil.dateTimeFormat);
                Logger.e("dateTime", "\ncurrentTime:" + new Date().getTime() + "\nselectedTime：" + date.getTime());
                long currentTimeMillis = new Date().getTime();
                weddingTimeMillis = date.getTime();
                if (weddingTimeMillis <= currentTimeMillis) {
                    ToastUtil.show(V3CreateCardActivity.this, "婚礼时间不能早于当前时间");
                } else {
                    if (!TextUtils.isEmpty(weddingTimeStr)) {
                        weddingTimeView.setTextColor(getResources().getColor(R.color.a222222));
                        weddingTimeView.setText(weddingTimeStr);
                    }
                }
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.card_info));
        mTopBarRightTitle.setText(getResources().getString(R.string.save));
        // Read before requestNetData runs, because the fetch depends on this id.
        invitationId = getIntent().getStringExtra(KEY_INVITATION_ID);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // With no id nothing is fetched, so the form starts empty and the location label keeps its
        // layout text.
        if (!TextUtils.isEmpty(invitationId)) {
            requestCardUserInfo(invitationId);
        }
    }

    /**
     * 获取电子帖子新郎新娘信息
     */
    private void requestCardUserInfo(String invitationId) {
        final HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("invite_id", invitationId)
                .build();
        // The reply comes back to onRequestSuccess under REQUEST_CARD_USER_INFO and is parsed as
        // CardUserBean.
        HttpRequestClient.getInstance(V3CreateCardActivity.this).requestDefault(2001, 4001,
                REQUEST_CARD_USER_INFO, requestParamsEntity,
                ApiConstants.CARD_USER_INFO_URL, CardUserBean.class, this);
    }

    /**
     * 保存电子帖子新郎新娘信息
     */
    private void requestSaveCardUserInfo(String invite_id, String groom_name,
                                              String bride_name,
                                              String wedding_time,
                                              String wedding_address, String lng,
                                              String lat,
                                              String address_detail,
                                              String feast_address, String poiid) {
        final HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("invite_id", invite_id)
                .add("groom_name", groom_name)
                .add("bride_name", bride_name)
                .add("wedding_time", wedding_time)
                .add("wedding_address", wedding_address)
                .add("lng", lng)
                .add("lat", lat)
                .add("address_detail", address_detail)
                .add("feast_address", feast_address)
                .add("poiid", poiid)
                .build();
        // Uses the same URL as the fetch but a different leading code and tag, and its reply is
        // parsed as CreateCardBean.
        HttpRequestClient.getInstance(V3CreateCardActivity.this).requestDefault(2004, 4001,
                REQUEST_SAVE_CARD_USER_INFO, requestParamsEntity,
                ApiConstants.CARD_USER_INFO_URL, CreateCardBean.class, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_choose_time:
                // Taps are ignored while the picker is already showing; the keyboard is hidden so
                // the picker is not covered.
                if (!timePicker.isShowing()) {
                    ViewUtil.hideKeyboard(timePicker);
                    String time = weddingTimeView.getText().toString().trim();
                    if (!TextUtils.isEmpty(time)) {
                        // Unless the label still holds the placeholder text, the picker is preset
                        // to the time already chosen, so reopening it starts from that time and
                        // not from now.
                        if (!"请选择婚礼时间".equals(time)) {
                            Date weddingTime = DateUtil.toDate(DateUtil.parseMillis(time, DateUtil.dateTimeFormat));
                            timePicker.setTime(weddingTime);
                        }
                    }
                    timePicker.show();
                }
                break;
            case R.id.topBarRightTitle:
                saveCardInfo();
                break;
        }
    }

    @Override
    public void onRequestSuccess(String requestType, int requestCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestType, requestCode, msg, baseHaloBean);
        if (REQUEST_CARD_USER_INFO.equals(requestType)) {
            // An iRet of "1" means success; any other value shows the server's info text and
            // leaves the form unchanged.
            if ("1".equals(baseHaloBean.iRet)) {
                CardUserBean mCardUserBean = (CardUserBean) baseHaloBean;
                fillCardUserInfo(mCardUserBean);
            } else {
                ToastUtil.show(V3CreateCardActivity.this, baseHaloBean.info);
            }
        } else if (REQUEST_SAVE_CARD_USER_INFO.equals(requestType)) {
            // Closes the progress dialog opened in saveCardInfo before the result is checked, so
            // it closes on failure too.
            hideProgressDialog();
            if ("1".equals(baseHaloBean.iRet)) {
                // Other screens listening for this broadcast can refresh before this one closes.
                BroadcastManager.getInstance().sendBroadcast(V3CreateCardActivity.this, "invitation_user_info_is_changed");
                finish();
            } else {
                ToastUtil.show(V3CreateCardActivity.this, baseHaloBean.info);
            }
        }
    }

    private void fillCardUserInfo(CardUserBean mCardUserBean) {
        // A null response or null data leaves every field as it is.
        if(mCardUserBean != null && mCardUserBean.data != null){
            String groom_name = mCardUserBean.data.groom_name;
            String bride_name = mCardUserBean.data.bride_name;
            String wedding_time = mCardUserBean.data.wedding_time;
            String wedding_address = mCardUserBean.data.wedding_address;
            String feast_address = mCardUserBean.data.feast_address;
            String address_detail = mCardUserBean.data.address_detail;
            String lng = mCardUserBean.data.lng;
            String lat = mCardUserBean.data.lat;
            String poiid = mCardUserBean.data.poiid;
            if(!TextUtils.isEmpty(groom_name)){
                groomNameInput.setText(groom_name);
                // Puts the cursor after the loaded name.
                groomNameInput.setSelection(groom_name.length());
            }
            if(!TextUtils.isEmpty(bride_name)){
                brideNameInput.setText(bride_name);
            }
            if(!TextUtils.isEmpty(wedding_time)){
                weddingTimeView.setTextColor(getResources().getColor(R.color.a222222));
                weddingTimeView.setText(wedding_time);
            }
            if(!TextUtils.isEmpty(wedding_address)){
                // The venue name is kept in the field as well as in the input.
                weddingAddress = wedding_address;
                hotelNameInput.setText(wedding_address);
            }
            if(!TextUtils.isEmpty(feast_address)){
                banquetAddressInput.setText(feast_address);
            }
            // A location counts as marked only when all four values are present; if any is
            // missing, the stored location fields keep their previous values and only the label
            // changes.
            if(!TextUtils.isEmpty(address_detail)&&!TextUtils.isEmpty(lng)&&!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(poiid)){
                addressDetail = address_detail;
                this.lng = lng;
                this.lat = lat;
                this.poiId = poiid;
                locationView.setText("已标注");
            }else{
                locationView.setText("在地图上标注");
            }
        }
    }

    /**
     * Checks run in order: groom, bride, time chosen, time not past, venue, location. The first
     * one that fails shows a toast and nothing is saved.
     */
    private void saveCardInfo(){
        String groomName = groomNameInput.getText().toString().trim();
        String brideName = brideNameInput.getText().toString().trim();
        String time = weddingTimeView.getText().toString().trim();
        weddingAddress = hotelNameInput.getText().toString().trim();
        String feast_address = banquetAddressInput.getText().toString().trim();
        if (TextUtils.isEmpty(groomName)) {
            ToastUtil.show(this, "新郎姓名不能为空");
        } else if(TextUtils.isEmpty(brideName)) {
            ToastUtil.show(this, "新娘姓名不能为空");
        } else if ("请选择婚礼时间".equals(time)) {
            ToastUtil.show(this, "婚礼时间不能为空");
        } else {
            long currentTime = new Date().getTime();
            Logger.e("weddingTime", "\nweddingTime:" + DateUtil.parseMillis(time, DateUtil.dateTimeFormat) + "\ncurrentTime:" + currentTime);
            // Checked again because time has passed since the pick. This uses a strict less-than,
            // so a time equal to now passes here even though the picker rejects it.
            if (DateUtil.parseMillis(time, DateUtil.dateTimeFormat) < currentTime) {
                ToastUtil.show(V3CreateCardActivity.this, "婚礼时间不能早于当前时间");
            } else {
                if (TextUtils.isEmpty(weddingAddress)) {
                    ToastUtil.show(this, "婚礼场地不能为空");
                } else {
                    if (TextUtils.isEmpty(feast_address)) {
                        feast_address = "";
                    }
                    // Saving is blocked only when all four location values are empty; any one of
                    // them being set lets it through.
                    if(TextUtils.isEmpty(addressDetail)&&TextUtils.isEmpty(lat)&&TextUtils.isEmpty(lng)&&TextUtils.isEmpty(poiId)){
                        ToastUtil.show(this, "您还没有选取酒店位置");
                    }else{
                        cardUserInfo.setInvite_id(invitationId);
                        cardUserInfo.setGroom_name(groomName);
                        cardUserInfo.setBride_name(brideName);
                        cardUserInfo.setWedding_time(time);
                        cardUserInfo.setWedding_address(weddingAddress);
                        cardUserInfo.setLng(lng);
                        cardUserInfo.setLat(lat);
                        cardUserInfo.setAddress_detail(addressDetail);
                        cardUserInfo.setFeast_address(feast_address);
                        cardUserInfo.setPoiid(poiId);
                        // Takes the first ten characters of the time text, so the text must be at
                        // least ten characters long; with a format that begins yyyy-MM-dd this is
                        // the date part.
                        cardUserInfo.setHome_wedding_time(time.substring(0, 10));
                        Logger.e("home_weddingTime", "" + time.substring(0, 10));
                        // Cached before the request is sent, so the local copy is updated even if
                        // the server save later fails.
                        CardPreferences.getInstance().put(this, "card_info", cardUserInfo);
                        showProgressDialog("正在保存...");
                        requestSaveCardUserInfo(cardUserInfo.getInvite_id(), cardUserInfo.getGroom_name(),
                                cardUserInfo.getBride_name(), cardUserInfo.getWedding_time(), cardUserInfo.getWedding_address(),
                                cardUserInfo.getLng(), cardUserInfo.getLat(), cardUserInfo.getAddress_detail(),
                                cardUserInfo.getFeast_address(), cardUserInfo.getPoiid());
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result with request code 4103 and result code 8193 is handled; any other result
        // leaves the location untouched.
        if (requestCode == 4103 && resultCode == 8193) {
            String lng1 = data.getStringExtra("lng");
            String lat1 = data.getStringExtra("lat");
            String address = data.getStringExtra("address");
            String poiid = data.getStringExtra("poiid");
            // All four returned values must be non-empty to mark the location; otherwise the
            // fields are set to empty strings, which makes saveCardInfo block saving until a new
            // location is picked.
            if (!TextUtils.isEmpty(lng1)&&!TextUtils.isEmpty(lat1)&&!TextUtils.isEmpty(address)&&!TextUtils.isEmpty(poiid)) {
                addressDetail = address;
                lng = lng1;
                lat = lat1;
                poiId = poiid;
                cardUserInfo.setPoiid(poiid);
                locationView.setText("已标注");
            } else {
                poiId = "";
                lng = "";
                lat = "";
                addressDetail = "";
                locationView.setText("在地图上标注");
            }
            // In both branches the holder gets the raw returned values, not the fields set just
            // above.
            cardUserInfo.setPoiid(poiid);
            cardUserInfo.setLng(lng1);
            cardUserInfo.setLat(lat1);
            cardUserInfo.setAddress_detail(address);
        }
    }
}
