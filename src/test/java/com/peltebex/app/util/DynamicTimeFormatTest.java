/*
 * Checks that DynamicTimeFormat picks a shorter pattern the closer a time is to now: only the time
 * for today, month and day for another day this year, and year, month and day for an earlier year.
 * Each result is put in place of the %s in the pattern. The expected strings are built from the
 * current date, so the cases hold on any day.
 */
package com.peltebex.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DynamicTimeFormatTest {

    private final DynamicTimeFormat format = new DynamicTimeFormat("更新于 %s");

    private static Calendar at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based constants. Seconds are zeroed and the time is set to 08:05.
        c.set(year, month, day, 8, 5, 0);
        return c;
    }

    @Test
    public void showsOnlyTheTimeForToday_theDayForThisYear_andTheYearBefore() {
        Calendar now = Calendar.getInstance();
        Calendar today = at(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        assertEquals("更新于 08:05", format.format(today.getTime()));

        // January 1 or 2 is chosen so that the date is never today, including when today is
        // January 1.
        int otherDay = now.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1;
        Calendar thisYear = at(now.get(Calendar.YEAR), Calendar.JANUARY, otherDay);
        // This expects the MM-dd form, which is why the leading zero is written out.
        assertEquals("更新于 01-0" + otherDay + " 08:05", format.format(thisYear.getTime()));

        Calendar lastYear = at(now.get(Calendar.YEAR) - 1, Calendar.MARCH, 9);
        assertEquals("更新于 " + (now.get(Calendar.YEAR) - 1) + "-03-09 08:05", format.format(lastYear.getTime()));
    }
}
