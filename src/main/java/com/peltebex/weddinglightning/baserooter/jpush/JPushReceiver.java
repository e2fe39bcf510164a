/*
 * Receives JPush broadcasts, logs each one with its extras, and acts only when a notification is
 * opened. onReceive parses the push's extra JSON into a ReceiveBean before branching on the
 * action. For an opened notification it either brings the app's existing task forward and routes
 * the push's type and value through BannerHelper, or saves them under jpush_type and jpush_value
 * in user preferences when the user is logged out or the app is not running. Other actions are
 * only logged, and any exception inside the branches is caught and logged.
 */
package com.peltebex.weddinglightning.baserooter.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.app.util.ChannelUtil;
import com.peltebex.weddinglightning.config.BannerHelper;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;

import java.util.Iterator;
import java.util.List;

import library.common.JsonUtils;
import library.util.UserPreferenceUtil;
import library.bean.BannerItem;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // The bean is parsed up front for every action, but only the notification branches
            // read it.
            ReceiveBean bean = JsonUtils.fromJson(extra, ReceiveBean.class);
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt gives 0 when this extra is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                if (null != bean) {
                    Logger.e(TAG, "[MyReceiver] 接收到推送下来的通知的信息: " + JsonUtils.toJson(bean));
                    String type = bean.type;
                    String value = bean.value;
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.e(TAG, "[MyReceiver] 用户点击打开了通知");
                Logger.e("ACTION_NOTIFICATION_OPENED", ChannelUtil.isAppAlive(context));
                // isAlive decides between resuming the running app and launching it anew.
                boolean isAlive = ChannelUtil.isAppAlive(context);
                if (null != bean) {
                    String type = bean.type;
                    String value = bean.value;
                    if (isAlive) {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Scans up to 100 tasks and moves the first one whose top activity belongs
                        // to this package to the front. If none matches, nothing is moved and
                        // routing still goes on.
                        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);
                        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
                            if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                                am.moveTaskToFront(runningTaskInfo.id, 0);
                                break;
                            }
                        }
                        // Without a type, nothing is routed or stored in this branch.
                        if (!TextUtils.isEmpty(type)) {
                            if (UserLoginBean.isLogin()) {
                                // The push's type and value are wrapped as a BannerItem, and
                                // newTaskContext lets BannerHelper start activities from this
                                // receiver.
                                BannerHelper.handleBannerClick(new BannerItem(type, value), newTaskContext(context));
                            } else {
                                // keep the push target until the user has logged in
                                UserPreferenceUtil.getInstance().putString(context, "jpush_type", type);
                                UserPreferenceUtil.getInstance().putString(context, "jpush_value", value);
                                // Because the keys are stored first, they are already set when the
                                // login screen opens.
                                LoginGuard.getInstance().showLogin(context);
                            }

                        }
                    } else {
                        // app not running: launch it and keep the push target for later
                        ChannelUtil.launchApp(context, ChannelUtil.getAppPackageName(context));
                        // Unlike the running case, type and value are stored here even when empty
                        // or null, and no login check is made.
                        UserPreferenceUtil.getInstance().putString(context, "jpush_type", type);
                        UserPreferenceUtil.getInstance().putString(context, "jpush_value", value);
                    }
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Any failure, from parsing to routing, ends handling of this broadcast with only a
            // log line.
            Logger.e(TAG, e.getMessage());
        }

    }

    /** A receiver has no activity to start screens from: they start as a new task of the app. */
    private static Context newTaskContext(Context context) {
        return new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                // non-Activity context, or it throws. Wrapping adds the flag to every start made
                // through this context.
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        // Builds one line per extra. The two non-string extras are read with their typed getters,
        // and the push JSON extra is expanded into one line per JSON key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra is logged and left out of the result.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.info(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // For example, an extra of {"type":"a","value":"b"} yields two lines,
                        // value: [type - a] and value: [value - b], both under the extra's key.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Unparsable JSON drops this extra from the result, but the loop goes on.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
