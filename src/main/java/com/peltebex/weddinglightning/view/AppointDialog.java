/*
 * A bottom dialog that collects a phone number, and a verification code when needed, then sends a
 * booking request. setData stores the request fields and wires the views through setupViews.
 * onDialogShown creates the 60-second timer that sendVerifyCode starts. submitReserve validates
 * the input and posts to one of two URLs, depending on the tag type. Replies come back through the
 * RequestCallback methods and are matched by request tag. A failed code request ends the countdown
 * early, and a successful booking closes the dialog and passes the reply data to
 * AppointDialogCallback.
 */
package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.app.view.HLEditText;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.hotel.bean.ReserveBean;

import library.base.bean.BaseHaloBean;
import library.base.dialog.CustomDialog;
import library.util.ToastUtil;
import library.util.validate.PhoneValidator;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.callback.RequestCallback;

/**
 * 立即预约
 */
public class AppointDialog extends CustomDialog implements RequestCallback {

    /**
     * Request tags route each reply in onRequestSuccess to its branch; the common and store tags
     * map to the two booking URLs.
     */
    private static final String REQUEST_TAG_COMMON = "REQUEST_ORDER_COMMON";//普通预约的请求tag
    private static final String REQUEST_TAG_STORE = "REQUEST_ORDER_STORE";//商家预约功能的请求tag

    private HLTextView titleView;//标题
    private HLTextView descView;//描述
    private HLEditText phoneInput;//要输入的手机号
    private HLEditText codeInput;//要输入的验证码
    private TextView sendCodeView;//获取验证码按钮
    private ImageView clearButton;//清除号码按钮
    private LinearLayout codeLayout;//验证码布局
    private HLTextView confirmView;//确定按钮
    private CountDownTimer countDownTimer;//倒计时
    private ImageView closeButton;//关闭按钮
    /**
     * Must be set through setData before a booking succeeds, because the success branches call it
     * without a null check.
     */
    public AppointDialogCallback listener;
    /**
     * The number preset by the caller. Typing exactly this number hides the code row and lets
     * submission skip the code.
     */
    private String phone;//手机号
    private static final String REQUEST_TAG_VERCODE = "REQUEST_VERCODE";//获取验证码的请求tag
    private String action;//接口要保单的参数 action
    private String recordId;//接口要保单的参数  record_id
    private String shopId;//接口要保单的参数  shop_id
    /**
     * Stored and handed to submitReserve, but never added to the request.
     */
    private String extraParam;//额外参数，未提交给接口

    /**
     * The second argument is the tag type, which is later compared, as title, against
     * AppointController's tags.
     */
    public AppointDialog(Context context, String title) {
        super(context, title, R.layout.dialog_appoint);
    }


    /**
     * Checks run in order: cached username, non-empty phone, valid mobile format, then a code only
     * when the number differs from the preset one. At the first failure it shows a toast and
     * returns without sending anything. The parameters shadow the fields; phone here is the preset
     * value and is used only in the code comparison.
     */
    private void submitReserve(String phone, String action, String recordId, String shopId, String extraParam) {

        // The name comes from the cached user profile, not from the dialog, so a profile without a
        // username blocks booking.
        String name = UserInfoCache.getUserInfo(PelteBexApplication.getInstance()).username;
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(context, "请输入您的姓名");
            return;
        }
        String phoneTemp = phoneInput.getText().toString().trim();

        if (TextUtils.isEmpty(phoneTemp)) {
            ToastUtil.show(context, "请输入您的手机号");
            return;
        }


        if (!PhoneValidator.isMobilePhone(phoneTemp)) {
            ToastUtil.show(context, "请输入正确的手机号");
            return;
        }

        HLRequestParamsEntity builder = new HLRequestParamsEntity();
        builder.add("name", name);
        builder.add("phone", phoneTemp);
        builder = builder.build();

        // For example, if the preset is 13800000000 and it is left unchanged, no code is added;
        // any other valid number needs a non-empty code.
        if (!phoneTemp.equals(phone)) {
            final String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(context, "请输入验证码");
                return;
            }
            builder.add("code", codeInput.getText().toString().trim());
        }

        builder.add("action", action);
        builder.add("record_id", recordId);
        builder.add("shop_id", shopId);

        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        // The keyboard is hidden first. Only the two known tags send a request; any other title
        // sends nothing after validation passes. Both branches pass the same numbers and differ
        // only in tag and URL. The loading overlay shown here is hidden in onRequestSuccess and
        // onRequestFailed.
        switch (title) {
            case AppointController.TAG_COMMON:
                if (context instanceof HaloBaseHttpAppActivity) {
                    ((HaloBaseHttpAppActivity) context).showTranLoadingDialog();
                }
                HttpRequestClient.getInstance(context).requestWithSourceAndRetry(2002, 4001, 3002, 5002, REQUEST_TAG_COMMON, builder, ApiConstants.RESERVE_URL, ReserveBean.class, this);
                break;
            case AppointController.TAG_STORE:
                if (context instanceof HaloBaseHttpAppActivity) {
                    ((HaloBaseHttpAppActivity) context).showTranLoadingDialog();
                }
                HttpRequestClient.getInstance(context).requestWithSourceAndRetry(2002, 4001, 3002, 5002, REQUEST_TAG_STORE, builder, ApiConstants.SHOP_GIFT_URL, ReserveBean.class, this);
                break;
        }
    }

    //正则表达式
    public static final boolean isNumeric(String object) {
        // Returns true only for a non-blank string made up entirely of ASCII digits. null, "" and
        // whitespace-only strings give false; "123" gives true and "12a" gives false.
        String reg = "^[0-9]*$";
        if (object == null || "".equals(object.trim()))
            return false;
        return object.matches(reg);
    }

    /**
     * Precondition: initView has already bound the views. The preset number is filled in with the
     * cursor at its end.
     */
    private void setupViews() {
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }
        switch (title) {
            case AppointController.TAG_COMMON://普通预约
                titleView.setText("立即预约");
                confirmView.setText("确认预约");
                break;
            case AppointController.TAG_STORE://预约领取
                titleView.setText("预约领取");
                confirmView.setText("预约领取");
                break;
        }
        // The watcher is added after the prefill, so the initial text does not toggle the code
        // row; its starting visibility comes from the layout.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone_temp = s.toString().trim();
                // The code row appears only for an 11-digit entry other than the preset number. A
                // 10-digit entry, or the preset itself, keeps it hidden.
                if (phone_temp.length() != 11 || phone_temp.equals(phone)) {
                    codeLayout.setVisibility(View.GONE);
                } else {
                    codeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                phoneInput.setText("");
            }
        });

        sendCodeView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                sendVerifyCode();
            }
        });

        confirmView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submitReserve(phone, action, recordId, shopId, extraParam);
            }
        });
    }


    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Only a valid number starts the countdown. The button is locked and the number field and
        // clear button are disabled, so the number cannot change while a code is pending; then the
        // request goes out. countDownTimer must already exist, which onDialogShown ensures.
        HLRequestParamsEntity builder = buildPhoneParams();
        if (builder != null) {
            sendCodeView.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
            sendCodeView.setGravity(Gravity.CENTER);
            sendCodeView.setClickable(false);
            sendCodeView.setText("60s");
            phoneInput.setEnabled(false);
            clearButton.setEnabled(false);
            countDownTimer.start();
            HttpRequestClient.getInstance(context).requestDefault(2002, 4002, REQUEST_TAG_VERCODE, builder, ApiConstants.PHONE_CODE_URL, VerCodeBean.class, this);
        }
    }

    /**
     * 获取验证码的请求参数
     */
    private HLRequestParamsEntity buildPhoneParams() {
        // Shows a toast and returns null when the number is empty or invalid; sendVerifyCode
        // treats null as "send nothing". Otherwise the request carries the phone and type=reserve.
        HLRequestParamsEntity builder = new HLRequestParamsEntity();
        String phoneTemp = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneTemp)) {
            ToastUtil.show(context, "请输入您的手机号");
            return null;
        }
        if (!PhoneValidator.isMobilePhone(phoneTemp)) {
            ToastUtil.show(context, "请输入正确的手机号");
            return null;
        }

        builder.add("phone", phoneTemp);
        builder.add("type", "reserve");
        return builder.build();
    }


    /**
     * Each showing builds a fresh timer. On dismiss, onFinish is called directly so the button and
     * inputs are restored and the timer is cancelled; the event is then passed on to
     * dismissListener.
     */
    @Override
    protected void onDialogShown() {
        createCountDownTimer();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countDownTimer.onFinish();
                dismissListener.onDismiss(dialog);
            }
        });
    }

    /**
     * Binds each view by id; the close icon dismisses the dialog through dismissDialog.
     */
    @Override
    protected void initView(View contentView) {
        titleView = (HLTextView) contentView.findViewById(R.id.tv_title);
        descView = (HLTextView) contentView.findViewById(R.id.tv_desc);
        phoneInput = (HLEditText) contentView.findViewById(R.id.et_number);
        codeInput = (HLEditText) contentView.findViewById(R.id.et_code);
        sendCodeView = (TextView) contentView.findViewById(R.id.tv_send_code);
        clearButton = (ImageView) contentView.findViewById(R.id.iv_clear);
        confirmView = (HLTextView) contentView.findViewById(R.id.tv_confirm);
        codeLayout = (LinearLayout) contentView.findViewById(R.id.ll_code);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * 当立即预约对话框  预约成功后的回调接口
     */
    public interface AppointDialogCallback {
        public void onSuccess(ReserveBean.ReserveData bean);
    }

    /**
     * Must run before the dialog is used: it stores the request fields and the callback, then
     * wires the views. Calling it twice adds a second text watcher.
     */
    public void setData(String phone, String action, String recordId, String shopId, String extraParam, AppointDialogCallback appointDialogCallback) {
        this.phone = phone;
        this.action = action;
        this.recordId = recordId;
        this.shopId = shopId;
        this.extraParam = extraParam;
        this.listener = appointDialogCallback;
        setupViews();
    }

    public void createCountDownTimer() {

        // Runs for 60 seconds with one-second ticks. Each tick shows the whole seconds left; for
        // example, 42500 ms shows "42s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeView != null) {
                    sendCodeView.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                // Also called directly to end early, on a failed code request and on dismiss. The
                // null checks cover a call before initView, and cancel stops any pending ticks
                // when finishing early.
                if (sendCodeView != null && phoneInput != null && clearButton != null) {
                    sendCodeView.setTextColor(ContextCompat.getColor(context, R.color.a666666));
                    sendCodeView.setText("重新获取");
                    sendCodeView.setGravity(Gravity.RIGHT);
                    sendCodeView.setClickable(true);
                    phoneInput.setEnabled(true);
                    clearButton.setEnabled(true);
                    countDownTimer.cancel();
                }
            }
        };
    }

    /**
     * iRet "1" marks success. For the code request only failure acts: the countdown ends early and
     * the server message is shown. For both booking requests the overlay is hidden first. On
     * success the dialog closes and the ReserveBean data goes to listener; on failure the message
     * is shown and the dialog stays open.
     */
    @Override
    public void onRequestSuccess(String requestCode, int result, String resultMsg, BaseHaloBean bean) {

        if (REQUEST_TAG_VERCODE.equals(requestCode)) {//获取验证码请求回调
            if (!bean.iRet.equals("1")) {
                countDownTimer.onFinish();
                ToastUtil.show(context, bean.info);
            }
        } else if (REQUEST_TAG_COMMON.equals(requestCode)) {
            if (context instanceof HaloBaseHttpAppActivity) {
                ((HaloBaseHttpAppActivity) context).hideTranLoadingDialog();
            }
            if (bean.iRet.equals("1")) {
                ReserveBean resultBean = (ReserveBean) bean;
                dismissDialog();
                listener.onSuccess(resultBean.data);
            } else {
                ToastUtil.show(context, bean.info);
            }
        } else if (REQUEST_TAG_STORE.equals(requestCode)) {
            if (context instanceof HaloBaseHttpAppActivity) {
                ((HaloBaseHttpAppActivity) context).hideTranLoadingDialog();
            }
            if (bean.iRet.equals("1")) {
                ReserveBean resultBean = (ReserveBean) bean;
                dismissDialog();
                listener.onSuccess(resultBean.data);
            } else {
                ToastUtil.show(context, bean.info);
            }
        }
    }

    @Override
    public Object getHttpTag() {
        return null;
    }

    /**
     * Only hides the loading overlay; a running code countdown keeps going and no message is
     * shown.
     */
    @Override
    public void onRequestFailed(String requestCode, int code, String failMsg, BaseHaloBean bean) {
        if (context instanceof HaloBaseHttpAppActivity) {
            ((HaloBaseHttpAppActivity) context).hideTranLoadingDialog();
        }
    }

    /**
     * Login prompts are ignored.
     */
    @Override
    public void onRequestForLogin(String requestCode, int loginTip, String info) {
    }
}
