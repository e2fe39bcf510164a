// Stand-in for Android-PickerView's TimePickerView: date and time wheels; returnData hands the
// date shown to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private final WheelTime wheelTime;

    public TimePickerView(PickerOptions options) {
        super(options);
        wheelTime = new WheelTime(wheelsLayout, options.type, options.textSizeContent);
        wheelTime.setRangDate(options.startDate, options.endDate);
        wheelTime.setCyclic(options.cyclic);
        wheelTime.isCenterLabel(options.isCenterLabel);
        wheelTime.setDividerColor(options.dividerColor);
        if (options.labels != null) {
            String[] l = options.labels;
            wheelTime.setLabels(l[0], l[1], l[2], l[3], l[4], l[5]);
        }
        setDate(options.date);
    }

    /** Shows the date; null shows now. */
    public void setDate(Calendar date) {
        Calendar c = date == null ? Calendar.getInstance() : date;
        wheelTime.setPicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        try {
            // Passes null as the view, where the library passes the button that was clicked.
            mPickerOptions.timeSelectListener.onTimeSelect(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(wheelTime.getTime()), null);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
