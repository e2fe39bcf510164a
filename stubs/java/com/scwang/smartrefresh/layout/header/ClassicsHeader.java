// Stand-in for SmartRefreshLayout's ClassicsHeader: tells the pull-to-refresh state and the last update time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends ClassicsView implements RefreshHeader {
    private final TextView updateText;
    private DateFormat timeFormat = new SimpleDateFormat("'上次更新' M-d HH:mm", Locale.getDefault());
    /**
     * This starts at the view's creation time and is kept only in memory, unlike the library,
     * which restores and saves the last update time in shared preferences.
     */
    private Date lastUpdate = new Date();

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText = new TextView(context);
        updateText.setTextColor(0xff999999);
        updateText.setTextSize(12);
        addView(updateText);
        onStateChanged(STATE_NONE);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        updateText.setText(timeFormat.format(lastUpdate));
        return this;
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case STATE_RELEASE:
                titleText.setText("释放立即刷新");
                break;
            case STATE_WORKING:
                titleText.setText("正在刷新...");
                break;
            case STATE_FINISHED:
                titleText.setText("刷新完成");
                lastUpdate = new Date();
                break;
            default:
                titleText.setText("下拉可以刷新");
        }
        updateText.setText(timeFormat.format(lastUpdate));
    }
}
