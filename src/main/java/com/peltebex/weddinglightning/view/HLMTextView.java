/*
 * A display-only text field: it inherits MTextView's disabled EditText and, in each constructor,
 * turns off extra font padding so the text sits tight against its bounds.
 */
package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.util.AttributeSet;

public class HLMTextView extends MTextView {
    public HLMTextView(Context context) {
        super(context);
        removeFontPadding();
    }

    public HLMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeFontPadding();
    }

    public HLMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        removeFontPadding();
    }

    private void removeFontPadding() {
        setIncludeFontPadding(false);
    }
}
