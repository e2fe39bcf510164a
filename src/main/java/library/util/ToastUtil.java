/*
 * Static toast helpers that all end in showToastWithDuration, which builds and shows a Toast.
 * Overloads take a string resource id, a plain CharSequence, or a resource or literal format
 * string filled by String.format. Those without a duration use Toast.LENGTH_SHORT.
 */
package library.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private ToastUtil() {
        // Blocks instantiation, keeping the class static-only.
        throw new AssertionError();
    }

    public static void showToast(Context context, int msgId) {
        // getText keeps any styling in the resource, while the formatted variants use getString,
        // which returns plain text before String.format runs.
        CharSequence msg = context.getResources().getText(msgId);
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, int msgId,
                                             int duration) {
        CharSequence msg = context.getResources().getText(msgId);
        showToastWithDuration(context, msg, duration);
    }

    public static void showFormattedToastWithDuration(Context context,
                                                      int formatMsgId, int duration, Object... args) {
        String format = context.getResources().getString(formatMsgId);
        // args must match the placeholders; String.format throws on a missing argument or a wrong
        // type.
        String msg = String.format(format, args);
        showToastWithDuration(context, msg, duration);
    }

    public static void showFormattedToast(Context context, int formatMsgId,
                                          Object... args) {
        String format = context.getResources().getString(formatMsgId);
        String msg = String.format(format, args);
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, CharSequence msg,
                                             int duration) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, duration).show();
    }

    public static void showFormattedToastWithDuration(Context context,
                                                      String format, int duration, Object... args) {
        String msg = String.format(format, args);
        showToastWithDuration(context, msg, duration);
    }

    public static void showFormattedToast(Context context, String format,
                                          Object... args) {
        // Same as the resource-based overload, but the format string is supplied directly.
        String msg = String.format(format, args);
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }
}
