/*
 * Date helpers built on five shared static SimpleDateFormat patterns. They parse strings to epoch
 * milliseconds, format timestamps and dates, and build highlighted duration text. Parse failures
 * give 0 or null instead of exceptions, and formatTimestamp treats any 10-digit value as seconds.
 */
package library.util;

import android.text.SpannableString;

import com.peltebex.app.util.SpanUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与时间工具类
 */

public class DateUtil {

    /**
     * Shared instances use the default locale and time zone; parseDateTime, formatDateTime and
     * formatMillisAsDateTime always use this full pattern.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final SimpleDateFormat dotDayFormat = new SimpleDateFormat(
            "yyyy.MM.dd");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat(
            "yyyy-MM");

    private DateUtil() {
        // Blocks instantiation, so the class is used only through its static members.
        throw new AssertionError();
    }

    /**
     * 获取持续时间的 HH:mm:ss
     *
     * @param start_date
     * @param end_date
     * @return
     */
    public static SpannableString formatDurationSpan(String start_date, String end_date, int textColor, int highTextColor) {
        // Both strings must match yyyy-MM-dd HH:mm:ss; an unparsable one counts as 0 milliseconds,
        // which makes the period enormous or negative.
        long begin = parseDateTime(start_date);
        long end = parseDateTime(end_date);
        long period = end - begin;
        // 计算时间差，转换成小时，分，秒。
        long dayH = 1000 * 60 * 60;
        long dayM = 1000 * 60;
        // Example: a period of 93,784,000 ms gives hour = 26 and a remainder of 184,000 ms, so min
        // = 3; since 26 > 24, this gives day 1 and shour 02, shown as 1天02时03分.
        long hour = period / dayH;
        long n_hour = period - hour * dayH;
        long min = n_hour / dayM;
        String smin = padTwoDigits(min);
        SpannableString spannableString = null;
        // Exactly 24 hours stays in the hour branch as 24时00分00秒; days appear only above 24 hours,
        // and that branch drops the seconds.
        if (hour > 24) {
            long day = hour / 24;
            long shour = hour - day * 24;
            String sshour = padTwoDigits(shour);
            // The separate number strings go to SpanUtil.highlight together with the two colours.
            spannableString = SpanUtil.highlight(textColor, highTextColor,
                    day + "天" + sshour + "时" + smin + "分",
                    new String[]{day + "", sshour + "", smin + ""}
            );
        } else {
            //不足两位 前面补零
            String shour = padTwoDigits(hour);
            // Seconds are what remains after whole hours and minutes; in the example above, 4,000
            // ms gives 04.
            long sec = (period - hour * dayH - min * dayM) / 1000;
            //秒
            String ssec = padTwoDigits(sec);
            spannableString = SpanUtil.highlight(textColor, highTextColor,
                    shour + "时" + smin + "分" + ssec + "秒",
                    new String[]{shour + "", smin + "", ssec + ""}
            );
        }
        return spannableString;
    }

    /**
     * 时间格式转换 由秒转 分钟：秒
     *
     * @param totalSecend 总计的秒
     * @return
     */
    public static String formatMinutesSeconds(long totalSecend) {
        // Example: 125 gives minute 2 and seconds 5, so the result is 02′ 05'″; minutes are not
        // capped, so 3600 gives 60′ 00'″.
        long minute = totalSecend / 60;
        long seconds = totalSecend % 60;
        String s_min = "";
        String s_sencod = "";
        if (minute >= 10) {
            s_min = minute + "";
        } else {
            s_min = "0" + minute;
        }
        if (seconds >= 10) {
            s_sencod = seconds + "";
        } else {
            s_sencod = "0" + seconds;
        }
        String time;
        if (seconds == 0) {
            // Gives the same 00 text that the padding branch would produce.
            time = s_min + "′ " + "00" + "'″";
        } else
            time = s_min + "′ " + s_sencod + "'″";
        return time;
    }

    private static String padTwoDigits(long time) {
        // Pads to at least two digits with zeros; longer values such as 125 keep every digit.
        return String.format("%02d", time);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    private static long parseDateTime(String dateSt) {
        long t = 0L;
        try {
            // On a ParseException t stays 0.
            t = dateTimeFormat.parse(dateSt).getTime();
        } catch (ParseException e) {
        }
        return t;
    }

    public static long parseMillis(String t, SimpleDateFormat format) {
        Date date = null;
        try {
            // Every exception is caught, so bad input gives 0 instead of failing.
            date = format.parse(t);
        } catch (Exception e) {

        }
        return date == null ? 0L : date.getTime();
    }

    /**
     * 将时间戳转化为时间字符串,若时间戳是单位为秒,则强制转换为毫秒
     *
     * @param millis
     */
    public static String formatTimestamp(long millis, SimpleDateFormat dateFormat) {
        // A value whose decimal form has exactly 10 digits is taken as seconds, e.g. 1500000000
        // becomes 1,500,000,000,000 ms; any other length, including 13-digit milliseconds, is used
        // unchanged.
        if (String.valueOf(millis).toString().trim().length() == 10) {
            return dateFormat.format(new Date(millis * 1000));
        } else {
            return dateFormat.format(new Date(millis));
        }
    }

    public static String formatNow(SimpleDateFormat dateFormat) {
        // now() returns 13-digit milliseconds, so the seconds branch is not taken.
        return formatTimestamp(now(), dateFormat);
    }

    public static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public static String formatDate(Date date, SimpleDateFormat dateFormat) {
        return dateFormat.format(date);
    }

    public static String currentDateTime() {
        return formatMillisAsDateTime(now());
    }

    public static String formatMillisAsDateTime(long millis) {
        return formatTimestamp(millis, dateTimeFormat);
    }

    public static Date parseDate(String date, SimpleDateFormat dateFormat) {
        Date date1 = null;
        try {
            // Returns null on a ParseException after printing the stack trace.
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    public static Date toDate(long longMillis) {
        return new Date(longMillis);
    }
}
