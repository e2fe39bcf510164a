/*
 * Loads a typeface from the app's assets at the given path and applies it to the TextView; each
 * call creates a new Typeface, with nothing cached.
 */
package library.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 字体类
 */
public class FontUtil {

    /**
     * 设置文字的字体
     *
     * @param view
     * @param path
     */
    public static void applyFont(TextView view, String path) {
        Typeface typeface = Typeface.createFromAsset(view.getContext()
                .getAssets(), path);
        view.setTypeface(typeface);
    }
}
