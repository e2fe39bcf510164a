// Stand-in for CalendarView's CalendarLayout: the container that holds a CalendarView and the
// content under it. The calendar here always shows its whole month (it is never shrunk to a week).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Whether the calendar shows its whole month. */
    public boolean isExpand() {
        return expand;
    }
}
