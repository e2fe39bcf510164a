/*
 * Runs the store-visit booking screen for one plan. start() passes the plan id as an extra, and
 * requestNetData loads the plan's shops. onRequestSuccess routes each reply by its tag: the shop
 * list fills the recycler with single selection and may prefill the phone, a failed code request
 * resets the countdown, and a successful booking shows a popup whose button finishes the activity.
 * A phone watcher decides whether an SMS code row is shown and required. submitReserve checks
 * name, phone, code and shop in that order before posting the booking.
 */
package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.app.listener.NoDoubleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.module.ActionRecordRequest;
import com.peltebex.weddinglightning.plan.binder.ShopItemBinder;
import com.peltebex.weddinglightning.plan.bean.AppointBean;
import com.peltebex.weddinglightning.plan.bean.ConfirmShopBean;
import com.peltebex.weddinglightning.plan.bean.ReserveBean;

import java.util.ArrayList;
import java.util.regex.Pattern;

import library.util.validate.PhoneValidator;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AppointActivity extends HaloBaseRecyclerActivity {

    /**
     * Extra key under which start() stores the plan id and initView reads it back.
     */
    public final static String PLAN_ID = "PLAN_ID";
    private LinearLayoutManager layoutManager;
    private MultiTypeAdapter adapter;
    private Items items;
    private String planId;
    /**
     * Tags passed with each request and compared in onRequestSuccess to tell which reply arrived;
     * each request must use a distinct tag.
     */
    public final static String REQUEST_UPLOAD_USER_INFO = "REQUEST_UPLOAD_USER_INFO";
    private static final String REQUEST_SHOP_DATA = "REQUEST_SHOP_DATA";
    private ConfirmShopBean confirmShopBean;
    /**
     * 底部确认按钮
     */
    private TextView confirmButton;
    /**
     * Shop list from the last shop reply; its isSelect flags are changed in place when the user
     * picks a shop, and the same list is re-added to the adapter.
     */
    private ArrayList<AppointBean> shops;
    private PopupWindow successPopup;
    /**
     * X号码
     */
    private ImageView clearPhoneButton;
    /**
     * 验证码相关
     */
    private View codeLine;
    private LinearLayout codeLayout;
    private TextView sendCodeButton;
    /**
     * Created in initData and started by requestVerCode; its callbacks update sendCodeButton and
     * phoneEdit, so onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private static final String REQUEST_VERCODE = "request_vercode";
    /**
     * 选择的预约店铺id
     */
    private String selectedShopId = "";
    /**
     * 是否需要验证码
     */
    private boolean needVerCode = false;
    /**
     * 预约的手机号
     */
    private String reservedPhone;

    /**
     * Opens the screen for planId; the id is later sent as a URL part in the shop and booking
     * requests and reported with the booking action.
     */
    public static void start(Context context, String planId) {
        Intent intent = new Intent(context, AppointActivity.class);
        intent.putExtra(PLAN_ID, planId);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_appoint);
    }

    @Override
    public void initView() {
        super.initView();
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        phoneEdit = (EditText) findViewById(R.id.et_number);
        clearPhoneButton = (ImageView) findViewById(R.id.iv_clear);
        codeLine = findViewById(R.id.code_line);
        codeLayout = (LinearLayout) findViewById(R.id.ll_code);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
        nameEdit = (EditText) findViewById(R.id.et_name);
        codeEdit = (EditText) findViewById(R.id.et_code);
        // The plan id is read here, before any request is built, because requestShopData and
        // submitReserve both put it in the URL.
        planId = getIntent().getStringExtra(PLAN_ID);
        if (planId != null && TextUtils.isEmpty(planId)) {

        }
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("预约到店");
        // Refresh and load-more are disabled, so refreshData and onLoadMore stay empty and the
        // shop list comes only from requestNetData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        // Counts down 60 seconds in 1-second ticks; onTick shows the whole seconds left by integer
        // division, e.g. 42,300 ms left shows "42s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Puts the button back into a clickable re-send state and re-enables the phone
                // field that requestVerCode locked; onRequestSuccess also calls this directly when
                // a code request fails, which is why it cancels the timer itself.
                sendCodeButton.setTextColor(ContextCompat.getColor(AppointActivity.this, R.color.a666666));
                sendCodeButton.setText("重新获取");
                sendCodeButton.setGravity(Gravity.RIGHT);
                sendCodeButton.setClickable(true);
                phoneEdit.setEnabled(true);
                countDownTimer.cancel();
            }
        };
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        ShopItemBinder shopBinder = new ShopItemBinder();
        // Selecting a shop marks each entry whose id equals shopId as selected and all others as
        // unselected, remembers the id for submitReserve, then rebuilds the list so the binder
        // redraws the new states. Nothing happens until the shop list has loaded.
        shopBinder.setShopSelectListener(new ShopItemBinder.ShopSelectListener() {
            @Override
            public void onShopSelected(String shopId) {
                if (shops != null){
                    for (int i = 0; i < shops.size(); i++) {
                        if (shopId.equals(shops.get(i).id)) {
                            shops.get(i).isSelect = true;
                            selectedShopId = shopId;
                        } else {
                            shops.get(i).isSelect = false;
                        }
                    }
                    clearData();
                    addItems(shops);
                    notifyAdapterChanged();
                }
            }
        });
        adapter.register(AppointBean.class, shopBinder);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void registerListener() {
        super.registerListener();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submitReserve may stop early at a validation toast, but the reserve_goods action
                // is reported on every click with the plan id.
                submitReserve();
                ActionRecordRequest.reportAction("reserve_goods", planId);
            }
        });

        clearPhoneButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Clearing the field runs the phone watcher, which hides the code row because an
                // empty entry is not 11 characters long.
                phoneEdit.setText("");
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVerCode();
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code row is needed only for a new number. An 11-character trimmed entry that
                // differs from reservedPhone shows the row and sets needVerCode. The reserved
                // number, or any other length such as 10 characters, hides the row and makes
                // submitReserve skip the code check.
                String phoneNum = editable.toString().trim();
                if (phoneNum.length() == 11 && !phoneNum.equals(reservedPhone)) {//需要验证码
                    codeLine.setVisibility(View.VISIBLE);
                    codeLayout.setVisibility(View.VISIBLE);
                    needVerCode = true;
                } else {
                    codeLine.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.GONE);
                    needVerCode = false;
                }
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until showShopData calls showContentView after a successful shop
        // reply.
        showLoadingView();
        requestShopData();
    }

    private void requestShopData() {
        // The plan id and the word shop are added as URL parts of PLAN_SHOP_URL; the reply is
        // parsed as ConfirmShopBean and comes back under REQUEST_SHOP_DATA.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id",planId).addUrlPart("shop").build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, 3002, 5002, REQUEST_SHOP_DATA, entity, ApiConstants.PLAN_SHOP_URL, ConfirmShopBean.class, this);
    }

    /**
     * Checks, in order, the name, that a phone is present, the phone format, the code when
     * needVerCode is set, and that a shop is selected; the first failure shows a toast and returns
     * without sending anything.
     */
    private void submitReserve() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), "请输入您的姓名");
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return;
        }
        if (!PhoneValidator.isMobilePhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return;
        }
        if (needVerCode) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(this, "请输入验证码");
                return;
            }

            // The code must be digits only and at most 6 characters: "12345a" and "1234567" are
            // rejected and "1234" passes. Empty input was already rejected above, which matters
            // because isNumeric accepts an empty string.
            if (!isNumeric(code) || code.length() > 6) {
                ToastUtil.show(this, "请输入正确的验证码");
                return;
            }
        }
        if (TextUtils.isEmpty(selectedShopId)){
            ToastUtil.show(this,"请选择预约门店");
            return;
        }
        // Name, phone and shop id go in the body, and the plan id plus reserve go in the URL; the
        // code is added only when the code row was required.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("name", name).add("phone", phone).add("shop_id",selectedShopId).addUrlPart("id",planId).addUrlPart("reserve").build();
        if (needVerCode) {
            entity.add("code", codeEdit.getText().toString().trim());
        }
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4001, 3002, 5002, REQUEST_UPLOAD_USER_INFO, entity, ApiConstants.PLAN_RESERVE_URL, ReserveBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String responseString, BaseHaloBean bean) {
        super.onRequestSuccess(tag, requestCode, responseString, bean);
        // Each reply is dispatched by tag; an iRet of "1" means success, and any other value shows
        // the server's info text.
        if (REQUEST_SHOP_DATA.equals(tag)){
            if ("1".equals(bean.iRet)){
                confirmShopBean = (ConfirmShopBean) bean;
                showShopData();
            }else {
                Toast.makeText(getContext(),bean.info,Toast.LENGTH_SHORT).show();
            }
        }else if (REQUEST_VERCODE.equals(tag)) {
            // A failed code request calls onFinish directly so that the button and phone field
            // unlock at once instead of after the 60-second countdown.
            if (!bean.iRet.equals("1")) {
                countDownTimer.onFinish();
                ToastUtil.show(this, bean.info);
            }
        }else if (REQUEST_UPLOAD_USER_INFO.equals(tag)) {
            if ("1".equals(bean.iRet)){
                // After a successful booking the keyboard is hidden before the popup covers the
                // screen; if the reply has no data, nothing more is shown.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                ReserveBean reserveBean = (ReserveBean) bean;
                if (reserveBean.data != null){
                    showSuccessPopup(reserveBean.data);
                }
            }else {
                Toast.makeText(getContext(),bean.info,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestFailed(String url, int requestCode, String errorInfo, BaseHaloBean bean) {
        super.onRequestFailed(url, requestCode, errorInfo, bean);

    }

    @Override
    protected void onDestroy() {
        // Stopping the timer keeps its callbacks from updating this screen's views after the
        // screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void showShopData() {
        // With exactly one shop, that shop is preselected so the user can submit without choosing;
        // with several, all are cleared and the user must tap one. An empty or missing list shows
        // content with no shops, so submitReserve will ask for a store.
        if (confirmShopBean != null && confirmShopBean.data != null){
            shops = confirmShopBean.data.shop;
            showContentView();
            if (shops != null && shops.size() > 0) {
                if (shops.size() == 1) {
                    shops.get(0).isSelect = true;
                    selectedShopId = shops.get(0).id;
                } else {
                    for (int i = 0; i < shops.size(); i++) {
                        shops.get(i).isSelect = false;
                    }
                }
                addItems(shops);
                notifyAdapterChanged();
            }
            // A previous booking's phone is kept in reservedPhone and placed in the field; setText
            // runs the phone watcher, so this number needs no code.
            if (confirmShopBean.data.reserve != null) {
                reservedPhone = confirmShopBean.data.reserve.phone;
                phoneEdit.setText(reservedPhone);
            }
        }
    }

    private void showSuccessPopup(ReserveBean.ReserveData reserveData) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.pop_appoint_success, null, false);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView content = (TextView) view.findViewById(R.id.tv_pop_content);
        title.setText(reserveData.title);
        content.setText(reserveData.remark);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successPopup.dismiss();
                finish();
            }
        });
        // The popup fills the window and is focusable; a transparent background and disabled
        // clipping let it cover the whole decor view. Its only button dismisses it and finishes
        // the activity.
        successPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        successPopup.setBackgroundDrawable(new ColorDrawable(0));
        successPopup.setClippingEnabled(false);
        successPopup.showAtLocation(mDecorView,
                Gravity.NO_GRAVITY, 0, 0);
    }

    private void requestVerCode() {
        HLRequestParamsEntity entity = buildVerCodeParams();
        // Invalid phone input returns here before the button is locked or the timer started, so
        // the user can correct the number and tap again.
        if (null == entity) return;
        sendCodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
        sendCodeButton.setGravity(Gravity.CENTER);
        // The button and phone field are locked and the label is set to 60s at once, matching the
        // timer length, so the code goes to the number that stays in the field until onFinish
        // unlocks both.
        sendCodeButton.setClickable(false);
        sendCodeButton.setText("60s");
        phoneEdit.setEnabled(false);
        countDownTimer.start();
        HttpRequestClient.getInstance(this).requestDefault(2002, 4002, REQUEST_VERCODE, entity, ApiConstants.VER_CODE_URL, VerCodeBean.class, this);
    }

    /**
     * Builds the code request from the trimmed phone with type reserve, or shows a toast and
     * returns null when the phone is empty or fails PhoneValidator.
     */
    private HLRequestParamsEntity buildVerCodeParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        /** phone 必选参数 **/
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        if (!PhoneValidator.isMobilePhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        params.add("phone", phone);
        params.add("type", "reserve");
        return params.build();
    }

    /**
     * 利用正则表达式判断字符串是否是数字
     */
    public boolean isNumeric(String str) {
        // "[0-9]*" used with matches() accepts any string made only of digits, including the empty
        // string.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
