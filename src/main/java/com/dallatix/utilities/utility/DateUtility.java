/*
 * Static helpers that read the current date and time from a default-locale Calendar, format month
 * and day names, and convert date strings and day/month/year values to epoch milliseconds. Each
 * call takes a fresh Calendar.getInstance(), so consecutive calls can straddle a second or
 * midnight boundary and disagree.
 */
package com.dallatix.utilities.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtility {
    /**
     * Values equal the zero-based month numbers Calendar uses, so they line up with getMonth().
     */
    public enum Months {
        JANUARY(0), FEBRUARY(1), MARCH(2), APRIL(3), MAY(4), JUNE(5), JULY(6), AUGUST(7), SEPTEMBER(8), OCTOBER(9), NOVEMBER(10), DECEMBER(11);

        // declaring private variable for getting values
        private final int value;

        // getting values
        public int getValue() {
            return value;
        }
        // enum constructor - cannot be public or protected
        private Months(int value)
        {
            this.value = value;
        }
    }

    /**
     * Parses with the default locale and time zone and throws ParseException when the start of the
     * text does not match the pattern; text after a match is ignored.
     */
    public static long getMillisecondsFrom(String strDate, String format) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date date = formatter.parse(strDate);
        return date.getTime();
    }

    public static int getYear() {return Calendar.getInstance().get(Calendar.YEAR);}

    /**
     * Zero-based: the first month returns 0.
     */
    public static int getMonth() {return Calendar.getInstance().get(Calendar.MONTH);}

    public static String getMonthLongName() {
        Calendar c = Calendar.getInstance();
        // MMMM gives the full localized month name; MMM in getMonthShortName gives the abbreviated
        // one.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.getDefault());
        return sdf.format(c.getTime());
    }

    public static String getMonthShortName() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.getDefault());
        return  sdf.format(c.getTime());
    }

    public static int getDay() {return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);}

    public static String getDayLongName() {
        Calendar c = Calendar.getInstance();
        // EEEE gives the full localized weekday name; E in getDayShortName gives the abbreviated
        // one.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
        return sdf.format(c.getTime());
    }

    public static String getDayShortName() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());
        return sdf.format(c.getTime());
    }

    /**
     * Hour of day, in the range 0 to 23.
     */
    public static int getZero24Hours() {return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);}

    public static int getMinutes() {return Calendar.getInstance().get(Calendar.MINUTE);}

    public static int getSeconds() {return Calendar.getInstance().get(Calendar.SECOND);}

    public static String getTodayDate(){
        Calendar c = Calendar.getInstance();
        // Month gets +1 to become one-based, and no field is zero-padded, so 9:07:04 is written
        // 9:7:4.
        return c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR)+" "+c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND);
    }

    public static long getTodayDateInMillis(){
        return System.currentTimeMillis();
    }

    public static long getDateInMillis(int day, int month, int year){
        // Passing null time fields keeps the current time of day.
        return getDateInMillis(day, month, year, null, null, null);
    }

    /**
     * Month is one-based here and reduced by one for Calendar, so month 3 becomes index 2. Unless
     * all three time fields are given, the current hour, minute and second are kept. The current
     * millisecond is kept in every case.
     */
    public static long getDateInMillis(int day, int month, int year, Integer hour, Integer mins, Integer sec){
        Calendar calendar = Calendar.getInstance();
        if(hour!=null && mins!=null && sec!=null){
            calendar.set(year, month-1, day, hour, mins, sec);
        }else{
            calendar.set(year, month-1, day);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Pads values below 10 with one zero: 7 gives "07", 12 gives "12", and -3 gives "0-3".
     */
    public static String addZeroBeforDigit(int value){return value>9?String.valueOf(value):"0"+String.valueOf(value);}
}
