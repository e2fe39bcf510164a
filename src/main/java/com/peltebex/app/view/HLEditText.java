/*
 * Text field drawn without the font's extra top and bottom padding; the shorter constructors chain
 * to the last one, with the platform edit-text style as default.
 */
package com.peltebex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText without the extra font padding, like {@link HLTextView}.
 */
public class HLEditText extends EditText {

    public HLEditText(Context context) {
        this(context, null);
    }

    public HLEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public HLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }
}
