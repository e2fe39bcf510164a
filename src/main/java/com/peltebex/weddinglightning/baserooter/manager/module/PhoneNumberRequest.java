/*
 * Fetches a contact phone number from the server and stores it with ChatPhonePrefs for the host
 * activity. The dial methods all funnel into dialWithDetails, which for logged-in users records
 * the given type, action, record id and source in fields and sends the request; for logged-out
 * users it shows the quick-login prompt instead. Saving the number is the only effect of a
 * successful reply; the caller is not notified, and failures show a toast.
 */
package com.peltebex.weddinglightning.baserooter.manager.module;

import android.app.Activity;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.module.bean.PhoneBean;
import com.peltebex.weddinglightning.config.ChatPhonePrefs;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.callback.RequestCallback;

/**
 * 拨打电话请求
 */
public class PhoneNumberRequest implements RequestCallback {

    /**
     * The activity is used for the login prompt and as the context for saving the number; callback
     * supplies the HTTP tag and receives login prompts.
     */
    private Activity activity;
    private RequestCallback callback;

    /**
     * Set by dialWithDetails just before each request and overwritten by the next call; null for
     * any detail the chosen dial variant does not supply.
     */
    private String action;
    private String recordId;
    private String source;
    private String type;

    public PhoneNumberRequest(Activity activity, RequestCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    /**
     * Builds an entity with no added parameters; the reply comes back to onRequestSuccess under
     * the tag "request_phone_number".
     */
    public void requestPhoneNumber() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        HttpRequestClient.getInstance(PelteBexApplication.getInstance())
                .requestDefault(2001,
                        4002,
                        "request_phone_number",
                        entity,
                        ApiConstants.TEL_ALT_URL,
                        PhoneBean.class,
                        this);
    }

    /**
     * dial, dialWithSource and dialWithRecord fill the missing details with null, so
     * dialWithSource("x", "s") stores action and recordId as null.
     */
    public void dial(String type) {
        dialWithDetails(type, null, null, null);
    }

    public void dialWithSource(String type, String source) {
        dialWithDetails(type, null, null, source);
    }

    public void dialWithRecord(String type, String action, String recordId) {
        dialWithDetails(type, action, recordId, null);
    }

    public void dialWithDetails(String type, String action, String recordId, String source) {
        // The login check comes first, so a logged-out user leaves all stored details unchanged.
        if (UserLoginBean.isLogin()) {
            this.action = action;
            this.recordId = recordId;
            this.source = source;
            this.type = type;

            requestPhoneNumber();
        } else {
            LoginGuard.getInstance().showQuickLogin(activity);
        }
    }


    @Override
    public Object getHttpTag() {

        return callback.getHttpTag();
    }

    @Override
    public void onRequestFailed(String tag, int errorNo, String errorMessage, BaseHaloBean baseHaloBean) {
        // -1001 and -1002 map to fixed localized messages; any other code shows errorMessage.
        if (errorNo == -1001) {
            ToastUtil.showToast(PelteBexApplication.getInstance(),
                    PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (errorNo == -1002) {
            ToastUtil.showToast(PelteBexApplication.getInstance(),
                    PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.showToast(PelteBexApplication.getInstance(), "" + errorMessage);
        }
    }

    @Override
    public void onRequestForLogin(String tag, int errorNo, String errorMessage) {
        callback.onRequestForLogin(tag, errorNo, errorMessage);
    }

    @Override
    public void onRequestSuccess(String tag, int errorNo, String errorMessage, BaseHaloBean baseHaloBean) {
        if ("request_phone_number".equals(tag)) {   //获取电话号码
            if ("1".equals(baseHaloBean.iRet)) {  //请求成功
                PhoneBean bean = (PhoneBean) baseHaloBean;
                // Persists bean.data.tel against the activity; nothing is passed back to the
                // caller.
                ChatPhonePrefs.saveChatPhone(activity, bean.data.tel);
            } else {
                // A non-"1" iRet shows errorMessage rather than the server's info field.
                ToastUtil.showToast(PelteBexApplication.getInstance(), errorMessage);
            }
        }
    }
}
