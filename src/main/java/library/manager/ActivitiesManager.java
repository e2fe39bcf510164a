/*
 * Sends screen-closing commands as broadcasts: each method builds an Intent whose action is this
 * class's full name and whose "action" extra holds "ToLogin", "ALL", "BackHome" or a pipe-joined
 * list of activity class names, and ActivitiesManagerBroadcastReceiver reads that extra to decide
 * whether its activity finishes.
 */
package library.manager;

import android.content.Context;
import android.content.Intent;

public class ActivitiesManager {

	/**
	 * Key of the extra that carries the command; the receiver reads the same constant.
	 */
	public static final String EXTRA_ACTION = "action";

	private ActivitiesManager() {
	}

	private static ActivitiesManager instance = null;

	/**
	 * ActivitiesManager单例
	 *
	 */
	public static synchronized ActivitiesManager getInstance() {
		if (instance == null) {
			synchronized (ActivitiesManager.class) {
				if (instance == null) {
					instance = new ActivitiesManager();
				}
			}
		}
		return instance;
	}

	public void sendToLogin(Context activity) {
		Intent intent = new Intent();
		intent.setAction(getClass().getName());
		intent.putExtra(EXTRA_ACTION, "ToLogin");
		activity.sendBroadcast(intent);
	}

	/**
	 * Joins names with "|" and no trailing separator, e.g. ("a.B", "c.D") gives "a.B|c.D"; with no
	 * names the extra is an empty string, which the receiver ignores.
	 */
	public void closeActivities(Context activity, String... names) {
		Intent intent = new Intent();
		intent.setAction(getClass().getName());
		StringBuffer buffer= new StringBuffer();
		for (int i=0 ;i<names.length;i++){
			buffer.append(names[i]);
			if(names.length-1!=i) {
				buffer.append("|");
			}
		}
		intent.putExtra(EXTRA_ACTION, buffer.toString());
		activity.sendBroadcast(intent);
	}

	public void closeAll(Context activity) {
		Intent intent = new Intent();
		intent.setAction(getClass().getName());
		intent.putExtra(EXTRA_ACTION, "ALL");
		activity.sendBroadcast(intent);
	}

	public void backToHome(Context activity) {
		Intent intent = new Intent();
		intent.setAction(getClass().getName());
		intent.putExtra(EXTRA_ACTION, "BackHome");
		activity.sendBroadcast(intent);
	}
}
