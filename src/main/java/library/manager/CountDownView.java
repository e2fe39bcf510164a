/*
 * Shows a countdown as hour, minute and second fields with two separators and an optional day
 * label, inflated from view_count_down. The digits and separators are kept in two lists so each
 * styling setter reaches a whole group at once; the day label belongs to neither and has its own
 * setters. setTime and setTimeNoDay split a millisecond count into zero-padded fields, with or
 * without a separate day.
 */
package library.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;

import java.util.ArrayList;
import java.util.List;

public class CountDownView extends FrameLayout {
    /**
     * Public, so callers can reach a single field directly.
     */
    public TextView hourView;
    public TextView firstSeparatorView;
    public TextView minuteView;
    public TextView secondSeparatorView;
    public TextView secondView;
    public TextView dayView;

    private List<TextView> timeViews = new ArrayList<>();
    private List<TextView> separatorViews = new ArrayList<>();

    public CountDownView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as parent but without attaching gives the layout root LayoutParams
        // from this FrameLayout; addView at the end attaches it.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_count_down, this, false);

        hourView = (TextView) layout.findViewById(R.id.tv_hour);
        firstSeparatorView = (TextView) layout.findViewById(R.id.tv_f1);
        minuteView = (TextView) layout.findViewById(R.id.tv_min);
        secondSeparatorView = (TextView) layout.findViewById(R.id.tv_f2);
        secondView = (TextView) layout.findViewById(R.id.tv_sec);
        dayView = (TextView) layout.findViewById(R.id.tv_day);

        // Only digits go here; padding, background and color setters touch this list alone, while
        // size and bold setters also cover the separators.
        timeViews.add(hourView);
        timeViews.add(minuteView);
        timeViews.add(secondView);

        separatorViews.add(firstSeparatorView);
        separatorViews.add(secondSeparatorView);

        addView(layout);
    }

    /**
     * Padding goes on the digit fields only, not on the separators or the day label.
     */
    public void setTimePadding(int left, int top, int right, int bottom) {
        for (TextView timeView : timeViews) {

            timeView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Takes a color resource ID resolved through ContextCompat.getColor, not a color value;
     * setFColor and setTimeColor work the same way.
     */
    public void setDayColor(int resId) {
        dayView.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * Sizes are in dp here and in setTimeSize; setTimeSizePx uses raw pixels.
     */
    public void setDaySize(int size) {
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setFColor(int color) {
        for (TextView fView : separatorViews) {
            fView.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }


    /**
     * @param timeLong 单位毫秒
     */
    public void setTime(long timeLong) {
        // Days are split off and hours wrap within a day: 90,061,000 ms gives day 1 with "01",
        // "01", "01" and a visible "1天" label; under one day the label is hidden.
        long day = timeLong / (1000 * 60 * 60 * 24);
        long hour = (timeLong % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        String strHour;
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = hour + "";
        }

        long minute = (timeLong % (1000 * 60 * 60)) / (1000 * 60);
        String strMinute;
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = minute + "";
        }

        long second = (timeLong % (1000 * 60)) / 1000;
        String strSecond;
        if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = second + "";
        }
        hourView.setText(strHour);
        minuteView.setText(strMinute);
        secondView.setText(strSecond);
        if (day != 0) {
            dayView.setVisibility(VISIBLE);
            dayView.setText(String.valueOf(day+"天"));
        } else {
            dayView.setVisibility(GONE);
        }
    }


    public void setTimeBackground(int resId) {
        for (TextView timetView:timeViews){
            timetView.setBackgroundResource(resId);
        }
    }

    /**
     * Also applies to separators, unlike color and background, so digits and separators match in
     * weight.
     */
    public void setTimeBold(boolean isBold) {
        for (TextView timetView : timeViews) {
            timetView.setTypeface(isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        for (TextView separatorView : separatorViews) {
            separatorView.setTypeface(isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void setTimeColor(int colorRes) {
        for (TextView timetView : timeViews) {
            timetView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * @param timeLong 单位毫秒
     */
    public void setTimeNoDay(long timeLong) {
        // Hours are not wrapped, so whole days fold into the hour field: 90,061,000 ms shows "25",
        // "01", "01", and three-digit hours are possible.
        long hour = timeLong / (1000 * 60 * 60);
        String strHour;
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = hour + "";
        }

        long minute = (timeLong % (1000 * 60 * 60)) / (1000 * 60);
        String strMinute;
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = minute + "";
        }

        long second = (timeLong % (1000 * 60)) / 1000;
        String strSecond;
        if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = second + "";
        }
        hourView.setText(strHour);
        minuteView.setText(strMinute);
        secondView.setText(strSecond);
        dayView.setVisibility(GONE);
    }

    public void setTimeSize(int size) {
        for (TextView timeView : timeViews) {
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        for (TextView fView : separatorViews) {
            fView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }


    /**
     * Same groups as setTimeSize, sized in pixels so a value already converted from dp is not
     * scaled again.
     */
    public void setTimeSizePx(int size) {
        for (TextView timeView : timeViews) {
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        for (TextView fView : separatorViews) {
            fView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
