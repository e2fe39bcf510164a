/*
 * An EditText that disables itself in each of its three constructors, so it shows text like a
 * field but accepts no input; HLMTextView builds on it.
 */
package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MTextView extends EditText {
    public MTextView(Context context) {
        super(context);
        disableInput();
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableInput();
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableInput();
    }

    private void disableInput() {
        setEnabled(false);
    }
}
