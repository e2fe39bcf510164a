// Stand-in for SmartRefreshLayout's classic header and footer: one line of text telling the state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public abstract class ClassicsView extends LinearLayout {
    public static final int STATE_NONE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_WORKING = 3;
    public static final int STATE_FINISHED = 4;

    protected final TextView titleText;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public ClassicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // Only this text line is shown, where the library's classic header and footer also show an
        // arrow and a progress icon.
        titleText = new TextView(context);
        titleText.setTextColor(0xff666666);
        titleText.setTextSize(14);
        addView(titleText);
    }

    public View getView() {
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }
}
