/*
 * Checks that SpanUtil.highlight colors the given parts of the text. Equal parts are matched one
 * after the other, each search going past the previous match.
 */
package com.peltebex.app.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpanUtilTest {

    @Test
    public void equalPartsAreFoundOneAfterTheOther() {
        // "01" occurs twice. The second part must match at index 3, after the first match, and not
        // again at 0.
        SpannableString span = SpanUtil.highlight(Color.GRAY, Color.RED, "01时01分05秒",
                new String[]{"01", "01", "05"});
        StringBuilder high = new StringBuilder();
        for (ForegroundColorSpan s : span.getSpans(0, span.length(), ForegroundColorSpan.class)) {
            // Only spans in the highlight color are collected. Spans in the other color are left
            // out.
            if (s.getForegroundColor() == Color.RED) {
                high.append(span.getSpanStart(s)).append('-').append(span.getSpanEnd(s)).append(' ');
            }
        }
        // Each part is 2 characters long, so the three matches cover 0-2, 3-5 and 6-8.
        assertEquals("0-2 3-5 6-8 ", high.toString());
    }
}
