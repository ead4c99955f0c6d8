/*
 * Checks DateUtility's conversions. A date given with a one-based month must be the same instant
 * that its text parses to. Today's date text must start with the day, month and year. Single
 * digits must get a leading zero.
 */
package com.dallatix.utilities.utility;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.util.Calendar;

import org.junit.Test;

public class DateUtilityTest {

    /** A date given with a one-based month is the instant its text parses to; today's date too. */
    @Test
    public void datesInMillisAndText() throws ParseException {
        long parsed = DateUtility.getMillisecondsFrom("25/12/2020 10:30:15", "dd/MM/yyyy HH:mm:ss");
        // Dividing and multiplying by 1000 drops the milliseconds, since the parsed text has whole
        // seconds only. For example, ...15437 becomes ...15000.
        assertEquals(parsed, DateUtility.getDateInMillis(25, 12, 2020, 10, 30, 15) / 1000 * 1000);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(DateUtility.getDateInMillis(25, 12, 2020));
        // Month 12 passed in comes out as Calendar.DECEMBER, which is zero-based.
        assertEquals(Calendar.DECEMBER, day.get(Calendar.MONTH));
        assertEquals(25, day.get(Calendar.DAY_OF_MONTH));

        Calendar now = Calendar.getInstance();
        // The month gets +1 because Calendar counts from zero. Day and month carry no padding
        // here, and a space follows the year.
        String today = now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR) + " ";
        // Only the prefix is compared, so the time after the date does not matter.
        assertEquals(today, DateUtility.getTodayDate().substring(0, today.length()));
        assertEquals("07", DateUtility.addZeroBeforDigit(7));
        assertEquals("12", DateUtility.addZeroBeforDigit(12));
    }
}
