package com.peltebex.app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanUtil {

    /**
     * The text in textColor with each part in highColor. Parts are looked up in order, each after
     * the end of the one before, so "01时01分" with parts {"01", "01"} marks both numbers; a part
     * that isn't found is skipped.
     */
    public static SpannableString highlight(int textColor, int highColor, String text, String[] parts) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int from = 0;
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            int start = text.indexOf(part, from);
            if (start < 0) {
                continue;
            }
            int end = start + part.length();
            span.setSpan(new ForegroundColorSpan(highColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        return span;
    }
}
