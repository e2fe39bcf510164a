/*
 * Same countdown display as CountDownView, inflated from view_count_down_white, with private
 * fields and a smaller set of styling setters: separator color, digit background, digit color and
 * size. setTime splits milliseconds into a day label and zero-padded hour, minute and second
 * fields within the day.
 */
package library.manager;

import android.content.Context;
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

public class CountDownViewWhite extends FrameLayout {
    private TextView hourView;
    private TextView firstSeparatorView;
    private TextView minuteView;
    private TextView secondSeparatorView;
    private TextView secondView;
    private TextView dayView;

    private List<TextView> timeViews = new ArrayList<>();
    private List<TextView> separatorViews = new ArrayList<>();

    public CountDownViewWhite(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CountDownViewWhite(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountDownViewWhite(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The root gets LayoutParams from this FrameLayout without being attached; addView below
        // attaches it once the fields are looked up.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_count_down_white, this, false);

        hourView = (TextView) layout.findViewById(R.id.tv_hour);
        firstSeparatorView = (TextView) layout.findViewById(R.id.tv_f1);
        minuteView = (TextView) layout.findViewById(R.id.tv_min);
        secondSeparatorView = (TextView) layout.findViewById(R.id.tv_f2);
        secondView = (TextView) layout.findViewById(R.id.tv_sec);
        dayView = (TextView) layout.findViewById(R.id.tv_day);

        // Digits and separators are grouped so setTimeSize can size both, while color and
        // background reach only the digits.
        timeViews.add(hourView);
        timeViews.add(minuteView);
        timeViews.add(secondView);

        separatorViews.add(firstSeparatorView);
        separatorViews.add(secondSeparatorView);

        addView(layout);
    }

    /**
     * Expects a color resource ID resolved via ContextCompat.getColor; a raw color value would be
     * looked up as an ID.
     */
    public void setFColor(int color) {
        for (TextView fView : separatorViews) {
            fView.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }


    /**
     * @param timeLong 单位毫秒
     */
    public void setTime(long timeLong) {
        // Example: 177,825,000 ms is 2 days plus 5,025,000 ms, which is 1 h, then 1,425,000 ms
        // giving 23 min, then 45,000 ms giving 45 s, so the fields show "01", "23", "45" and the
        // label "2天".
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
        // The day label is shown only for at least one full day; under a day it is GONE, so its
        // space collapses.
        if (day != 0) {
            dayView.setVisibility(VISIBLE);
            dayView.setText(String.valueOf(day + "天"));
        } else {
            dayView.setVisibility(GONE);
        }
    }


    public void setTimeBackground(int resId) {
        for (TextView timetView : timeViews) {
            timetView.setBackgroundResource(resId);
        }
    }


    public void setTimeColor(int colorRes) {
        for (TextView timetView : timeViews) {
            timetView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }



    /**
     * Size is in dp and covers both digits and separators; the day label keeps its layout size.
     */
    public void setTimeSize(int size) {
        for (TextView timeView : timeViews) {
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        for (TextView fView : separatorViews) {
            fView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }


}
