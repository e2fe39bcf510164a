/*
 * Handles JPush broadcasts. It logs every incoming intent with its extras expanded, parses the
 * "cn.jpush.android.EXTRA" JSON into a ReceiveBean, and then branches on the intent action. Most
 * branches only log. A received notification whose type is "message", or whose type is "app" with
 * a value naming activitynoticedetail or answerdetail, posts a MyMessageChangeEvent on the default
 * EventBus. An opened notification routes its type and value: through BannerHelper when the app is
 * running and the user is logged in; otherwise the pair is stored under "jpush_type" and
 * "jpush_value" in UserPreferenceUtil. Any exception thrown during dispatch is caught and logged,
 * and the broadcast is then dropped.
 */
package com.peltebex.weddinglightning.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.app.util.ChannelUtil;
import com.peltebex.weddinglightning.config.BannerHelper;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.eventbus.MyMessageChangeEvent;

import java.util.Iterator;
import java.util.List;

import library.bean.BannerItem;
import library.common.JsonUtils;
import library.util.UserPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Builds one line per bundle key. The notification id is read as an int and the connection
     * flag as a boolean. The EXTRA JSON is expanded into one line per inner key. An empty EXTRA is
     * skipped with an info log, and invalid JSON logs an error without stopping the loop over the
     * other keys.
     */
    private static String extrasToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.info(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.error(TAG, "Get message extra JSON error!");
                }
            } else {
                // Every key not matched above is read with getString, so a non-string value under
                // such a key is not shown as its own type.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.error(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // The EXTRA payload is parsed once, before the action check, so each branch shares the
            // same resultBean; a parse failure here lands in the catch at the bottom and no branch
            // runs.
            ReceiveBean resultBean = JsonUtils.fromJson(extra, ReceiveBean.class);
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.error(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.error(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.error(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

                Logger.error(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                if (resultBean != null) {
                    Logger.error(TAG, "[MyReceiver] 接收到推送下来的通知的信息: " + JsonUtils.toJson(resultBean));
                    String type = resultBean.type;
                    String value = resultBean.value;
                    // For example, type "app" with value "answerdetail?id=3" posts the event,
                    // while type "app" with a null value or type "web" does not.
                    if ("message".equals(type)
                            || ("app".equals(type) && value != null &&(value.contains("activitynoticedetail")  || value.contains("answerdetail")))) {
                        EventBus.getDefault().post(new MyMessageChangeEvent());
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.error(TAG, "[MyReceiver] 用户点击打开了通知");

                Logger.error("ACTION_NOTIFICATION_OPENED", ChannelUtil.isAppRunning(context));
                // This holds the result of isAppRunning, so true means the app is running; it
                // selects between refocusing the app and launching it.
                boolean isappexit = ChannelUtil.isAppRunning(context);
                if (resultBean != null ) {
                    String type = resultBean.type;
                    String value = resultBean.value;
                    if (isappexit) {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Checks up to 100 running tasks and brings to the front the first one
                        // whose top activity is in this package. If none matches, nothing is
                        // moved, but routing below still runs.
                        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
                        for (ActivityManager.RunningTaskInfo info : list) {
                            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                                am.moveTaskToFront(info.id, 0);
                                break;
                            }
                        }

                        // An empty type skips routing entirely in the running case, so nothing is
                        // stored or shown.
                        if (!TextUtils.isEmpty(type)) {
                            if (UserLoginBean.isLogin()) {
                                BannerHelper.handleBannerClick(new BannerItem(type, value), context);
                            } else {
                                // When the user is not logged in, the target is kept in
                                // preferences before the quick-login prompt, using the same two
                                // keys as the not-running branch.
                                UserPreferenceUtil.getInstance().putString(context, "jpush_type", type);
                                UserPreferenceUtil.getInstance().putString(context, "jpush_value", value);

                                LoginGuard.getInstance().showQuickLogin(context);
                            }
                        }
                    } else {
                        // 应用未在运行时，保存推送的跳转信息
                        ChannelUtil.openApp(context, ChannelUtil.getChannel(context));

                        // Unlike the running branch, this stores type and value even when type is
                        // empty or null.
                        UserPreferenceUtil.getInstance().putString(context, "jpush_type", type);
                        UserPreferenceUtil.getInstance().putString(context, "jpush_value", value);
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.error(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the intent carries no connection extra.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.error(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.error(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Logs only the exception message, so an exception with a null message leaves just the
            // tag in the log.
            Logger.error(TAG, e.getMessage());
        }
    }
}
