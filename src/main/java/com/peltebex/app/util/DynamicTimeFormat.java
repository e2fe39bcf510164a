package com.peltebex.app.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the time of the last refresh into a text such as "更新于 %s": a time of today shows as
 * "HH:mm", one of this year as "MM-dd HH:mm", anything older as "yyyy-MM-dd HH:mm".
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private final String text;
    private final SimpleDateFormat today = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private final SimpleDateFormat thisYear = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private final SimpleDateFormat older = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public DynamicTimeFormat(String text) {
        super("yyyy-MM-dd HH:mm", Locale.CHINA);
        this.text = text;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        SimpleDateFormat format = older;
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            format = then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? today : thisYear;
        }
        return toAppendTo.append(String.format(text, format.format(date)));
    }
}
