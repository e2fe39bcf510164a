/*
 * Asks the user to confirm a phone number in a dialog and, on confirmation, opens the dialer with
 * it; an empty number only shows a toast. isNumeric is a separate digit-only check.
 */
package library.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.weddinglightning.R;

import java.util.regex.Pattern;

/**
 * 拨打电话工具
 */
public class PhoneDialogUtils {

	/**
	 * 显示拨打电话窗口
	 * 
	 * @param Context
	 * @param callString 要拨打的号码
	 */
	public static void showCallDialog(final Context Context,
									  final String callString) {
		if (TextUtils.isEmpty(callString)) {
			library.util.ToastUtil.show(Context, Context.getString(R.string.call_phone_null));
			return;
		}
		// Auto-dismiss is off, so each button callback closes the dialog itself; tapping outside
		// or pressing back still cancels it.
		new MaterialDialog.Builder(Context)
				.titleColorRes(com.peltebex.app.R.color.black)
				.widgetColorRes(com.peltebex.app.R.color.app_theme_color)
				.cancelable(true)
				.autoDismiss(false)
				.canceledOnTouchOutside(true)
				.title("")
				.content(callString)
				.positiveColor(ContextCompat.getColor(Context, com.peltebex.app.R.color.app_theme_color))
				.negativeColor(ContextCompat.getColor(Context, com.peltebex.app.R.color.app_theme_color))
				.positiveText(R.string.call_phone)
				.negativeText(com.peltebex.app.R.string.dialog_cancel)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						try {

							// ACTION_DIAL opens the dialer with the number filled in and does not
							// place the call, so no call permission is needed.
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("" + callString));
							Context.startActivity(intent);

						} catch (ActivityNotFoundException e) {
							ToastUtil.showToast(Context,Context.getResources().getString(R.string.call_phone_device_not_supported));
							e.printStackTrace();
						} finally {
							// Dismissing in finally closes the dialog whether or not a dialer app
							// was found.
							dialog.dismiss();
						}
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
					}
				})
				.build()
				.show();
	}

	/**
	 * 判断是否全为数字
	 */
	public static boolean isNumeric(String str) {
		// The * quantifier also matches nothing, so a zero-length str counts as numeric; only
		// ASCII 0-9 pass, and a null str throws.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
}
