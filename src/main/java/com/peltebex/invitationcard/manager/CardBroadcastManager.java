/*
 * Singleton helper around Context broadcast calls for card events. register and registerAll build
 * an IntentFilter from one or more actions and register the receiver on the given context, and
 * unregister undoes this. Each send method puts its payload under the "result" key: a String for
 * sendValue and sendAction, a Bundle for sendWithBundle, a Serializable in the extras for
 * sendSerializable, and the action name itself for sendToComponent. Failures in register and send
 * calls are caught and printed; unregister catches only IllegalArgumentException.
 */
package com.peltebex.invitationcard.manager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.peltebex.app.util.ChannelUtil;

import java.io.Serializable;
import java.util.List;

/**
 * The type parameter only types sendSerializable's payload; because getInstance returns the raw
 * type, any T is accepted.
 */
public class CardBroadcastManager<T> {
    private static final String RESULT_KEY = "result";
    private static CardBroadcastManager instance;

    private CardBroadcastManager() {
    }

    /**
     * Double-checked creation builds a single instance lazily, on first use.
     */
    public static CardBroadcastManager getInstance() {
        if (instance == null) {
            synchronized (CardBroadcastManager.class) {
                if (instance == null) {
                    instance = new CardBroadcastManager();
                }
            }
        }
        return instance;
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged and ignored here.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.d("Broadcastmanager", e.toString());
        }
    }



    public void sendAction(Context context, String action) {
        // Sends an empty string as the result extra.
        sendValue(context, action, "");
    }

    /**
     * 注册接收指定Action的广播
     *
     * @param action action
     */
    public void register(Context context, String action, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendWithBundle(Context context, String action, Bundle b) {
        try {
            Intent in = new Intent();
            in.setAction(action);
            in.putExtra(RESULT_KEY, b);
            context.sendBroadcast(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendValue(Context context, String action, Object obj) {
        try {
            Intent in = new Intent();
            in.setAction(action);
            // A null obj throws NullPointerException at toString(); it is caught below, and
            // nothing is sent.
            in.putExtra(RESULT_KEY, obj.toString());
            context.sendBroadcast(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendToComponent(Context context, String action, String className) {
        try {
            Intent in = new Intent();
            String pkg = ChannelUtil.getPackageName(context);
            // The intent targets a component by class name in this app's package and has no
            // action; the action string travels as the result extra instead.
            ComponentName component = new ComponentName(pkg, className);
            in.setComponent(component);
            in.putExtra(RESULT_KEY, action);
            context.sendBroadcast(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册接收Action列表中所有Action的广播
     *
     * @param actions action列表
     */
    public void registerAll(Context context, List<String> actions, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将封装数据类的对象传递给接收器
     *
     * @param action     广播事件
     * @param serializer Serializable序列的实例
     */
    public void sendSerializable(Context context, String action, T serializer) {
        try {
            Intent in = new Intent();
            in.setAction(action);
            Bundle bundle = new Bundle();
            // A T that is not Serializable throws ClassCastException here; it is caught and
            // printed, and no broadcast is sent.
            bundle.putSerializable(RESULT_KEY, (Serializable) serializer);
            in.putExtras(bundle);
            context.sendBroadcast(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
