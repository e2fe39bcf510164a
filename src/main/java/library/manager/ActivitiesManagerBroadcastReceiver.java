/*
 * Finishes one activity in response to ActivitiesManager broadcasts, choosing by the "action"
 * extra and calling an optional CloseListener as it closes.
 */
package library.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.peltebex.weddinglightning.homepage.HomePageActivity;

public class ActivitiesManagerBroadcastReceiver extends BroadcastReceiver {

	Activity activity;
	private CloseListener listener;

	public ActivitiesManagerBroadcastReceiver(Activity activity) {
		this.activity = activity;
	}

	public void setCloseListener(CloseListener listener) {
		this.listener = listener;
	}

	public interface CloseListener {
		public void onClose();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getStringExtra(ActivitiesManager.EXTRA_ACTION);
		// A missing or empty command does nothing.
		if (!TextUtils.isEmpty(action)) {
			// "ALL" closes every activity that receives it, home and login included; here the
			// listener runs after finish(), while the other branches call it before.
			if ("ALL".equals(action)) {
				activity.finish();
				if (listener != null) {
					listener.onClose();
				}
			} else if ("BackHome".equals(action)) {
				String name = activity.getClass().getName().toString();
				Logger.logEvent("close_success", name);
				/**
				 * 如果不是主页再关闭
				 */
				if (!HomePageActivity.class.getName().toString().equals(name)) {
					if (listener != null) {
						listener.onClose();
					}
					activity.finish();
				}
			} else if ("ToLogin".equals(action)) {
				String name = activity.getClass().getName().toString();
				Logger.logEvent("close_success", name);
				/**
				 * 如果不是登录页再关闭
				 */
				if (!LoginActivity.class.getName().toString().equals(name)) {
					if (listener != null) {
						listener.onClose();
					}
					activity.finish();
				}
			} else {
				// The bar sits in a character class because a bare "|" in a regex means
				// alternation; each name is compared with the full class name, and the first match
				// finishes and returns, so onClose runs at most once.
				String[] temp = action.split("[|]");
				for (int i = 0; i < temp.length; i++) {
					if (activity.getClass().getName().equals(temp[i])) {
						Logger.logEvent("close_success", activity.getClass().getName()
								.toString());
						if (listener != null) {
							listener.onClose();
						}
						activity.finish();
						return;
					}
				}
			}
		}
	}
}
