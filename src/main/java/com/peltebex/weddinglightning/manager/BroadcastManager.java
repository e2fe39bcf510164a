package com.peltebex.weddinglightning.manager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.io.Serializable;
import java.util.List;

/**
 * Sends and receives the app's broadcasts through the Context. A payload travels under the extra
 * "result" with its own type, so a receiver reads an int with getIntExtra("result", ...) and a
 * string with getStringExtra("result").
 */
public class BroadcastManager {
    public static final String RESULT_KEY = "result";
    private static BroadcastManager instance;

    private BroadcastManager() {
    }

    public static synchronized BroadcastManager getInstance() {
        if (instance == null) {
            instance = new BroadcastManager();
        }
        return instance;
    }

    public void registerReceiver(Context context, List<String> actions, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        context.registerReceiver(receiver, filter);
    }

    /**
     * A receiver that is not registered is ignored, so unregistering twice is harmless.
     */
    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.d("BroadcastManager", e.toString());
        }
    }

    public void sendBroadcast(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }

    public void sendBroadcast(Context context, String action, Object data) {
        Intent intent = new Intent(action);
        if (data instanceof Integer) {
            intent.putExtra(RESULT_KEY, (int) (Integer) data);
        } else if (data instanceof Long) {
            intent.putExtra(RESULT_KEY, (long) (Long) data);
        } else if (data instanceof Boolean) {
            intent.putExtra(RESULT_KEY, (boolean) (Boolean) data);
        } else if (data instanceof String) {
            intent.putExtra(RESULT_KEY, (String) data);
        } else if (data instanceof Serializable) {
            intent.putExtra(RESULT_KEY, (Serializable) data);
        } else if (data != null) {
            intent.putExtra(RESULT_KEY, data.toString());
        }
        context.sendBroadcast(intent);
    }

    /**
     * Sent to one receiver class of this app, named in full; the action travels as the Intent's
     * action.
     */
    public void sendExplicitBroadcast(Context context, String action, String receiverClassName) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context.getPackageName(), receiverClassName));
        context.sendBroadcast(intent);
    }
}
