package com.peltebex.weddinglightning;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The texts that a shown view and its shown children hold, one a line. */
public final class ShownTexts {

    public static String of(View view) {
        if (!view.isShown()) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(of(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
