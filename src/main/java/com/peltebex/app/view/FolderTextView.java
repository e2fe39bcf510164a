package com.peltebex.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shows a long text folded to {@link #FOLD_LINES} lines ending in "…"; a tap
 * unfolds it to its full length and the next tap folds it again.
 */
public class FolderTextView extends TextView {

    public static final int FOLD_LINES = 3;

    private boolean folded = true;

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
        applyFold();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                folded = !folded;
                applyFold();
            }
        });
    }

    public boolean isFolded() {
        return folded;
    }

    private void applyFold() {
        setMaxLines(folded ? FOLD_LINES : Integer.MAX_VALUE);
    }
}
