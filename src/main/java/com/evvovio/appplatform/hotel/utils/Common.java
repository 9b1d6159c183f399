package com.evvovio.appplatform.hotel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.evvovio.appplatform.common.utils.ResourceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers of the hotel screens. Dates are "yyyy-MM-dd" text.
 */
@SuppressLint("SimpleDateFormat")
public class Common {

    private static final String CN_DIGITS = "零一二三四五六七八九";
    private static final String CN_WEEKDAYS = "日一二三四五六";

    /**
     * A new formatter each call, because SimpleDateFormat keeps parse state and one shared
     * instance could give wrong results when two threads use it.
     */
    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Parses "yyyy-MM-dd" at local midnight; text that doesn't parse throws
     * IllegalArgumentException carrying the text. Parsing is lenient, so a day 30 in February
     * rolls over into March.
     */
    private static Calendar calendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format().parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
        return calendar;
    }

    public static String getToday() {
        return format().format(new Date());
    }

    /** The date the given number of days after date. */
    public static String getDate(String date, int days) {
        Calendar calendar = calendar(date);
        // A negative count goes back, and the result rolls over month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format().format(calendar.getTime());
    }

    /** The date six months from today. */
    public static String getTodayHalfYearLater() {
        Calendar calendar = calendar(getToday());
        // Calendar.add clamps the day, so a 31st six months on in a shorter month becomes that
        // month's last day.
        calendar.add(Calendar.MONTH, 6);
        return format().format(calendar.getTime());
    }

    /** The date the given number of months and then days after date. */
    public static String getDateAfterMonth(String date, int month, int day) {
        Calendar calendar = calendar(date);
        // Months are added before days, and the order changes the result. January 30 plus one
        // month is February 28; one more day gives March 1. With the day added first, the month
        // step would clamp to February 28.
        calendar.add(Calendar.MONTH, month);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return format().format(calendar.getTime());
    }

    /** True when date a comes before date b, or is b and orEqual is set. */
    public static boolean checkDateIsSmallerThan(String a, String b, boolean orEqual) {
        // Both sides are parsed to local midnight, so the same date compares as 0.
        int compare = calendar(a).compareTo(calendar(b));
        return compare < 0 || (orEqual && compare == 0);
    }

    /** The characters of date from start up to end. */
    public static String getDatePart(String date, int start, int end) {
        // end is exclusive: 0 to 4 is the year, 5 to 7 the month. Indexes out of range throw
        // StringIndexOutOfBoundsException.
        return date.substring(start, end);
    }

    /** The object's text, "" for null. */
    public static String objectToString(Object object) {
        return object == null ? "" : object.toString();
    }

    /** The Chinese name of the day of the week, month counted from 1. */
    public static String getDayOfWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar counts months from 0. DAY_OF_WEEK is 1 for Sunday, so index 0 of CN_WEEKDAYS is
        // Sunday's name.
        calendar.set(year, month - 1, day);
        return String.valueOf(CN_WEEKDAYS.charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1));
    }

    /** The number (0 to 99) in Chinese numerals: 10 is 十, 12 is 十二, 21 is 二十一. */
    public static String intToCnString(int number) {
        if (number == 0) {
            return String.valueOf(CN_DIGITS.charAt(0));
        }
        // Only 0 to 99 work; tens above 9 or a negative number make charAt throw. With tens of 1
        // no digit goes before 十, and with ones of 0 nothing follows: 20 is 二十.
        int tens = number / 10, ones = number % 10;
        return (tens > 1 ? String.valueOf(CN_DIGITS.charAt(tens)) : "") + (tens > 0 ? "十" : "")
                + (ones > 0 ? String.valueOf(CN_DIGITS.charAt(ones)) : "");
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The month, counted from 0 as Calendar does. */
    public static int getCurrentMonth() {
        // January is 0.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * The stay after a tap on date: {check-in, check-out, message, flights[3]}. While the check-in
     * date is picked (flights[2] is not "isBack") the stay is that one day; then the tapped date is
     * the check-out date of the stay from flights[0], which must come after it, else the message
     * tells so and the dates stay as they were.
     */
    public static String[] selectFlightDate(Activity activity, String[] flights, String date) {
        // flights needs at least four entries. flights[3] is passed through unchanged, and the
        // message slot is "" when there is nothing to say.
        if (!"isBack".equals(flights[2])) {
            return new String[] {date, date, "", flights[3]};
        }
        // The check-out date must be strictly after check-in, so the same day is refused.
        if (!checkDateIsSmallerThan(flights[0], date, false)) {
            return new String[] {flights[0], flights[1],
                    activity.getString(ResourceUtil.getStringId(activity, "back_dg_arrive")), flights[3]};
        }
        return new String[] {flights[0], date, "", flights[3]};
    }
}
