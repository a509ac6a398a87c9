/*
 * Turns a Unix timestamp in seconds into a short Chinese label relative to the device clock,
 * choosing the format by how far back the time lies: today, yesterday, earlier this year, or
 * older. Both methods move one Calendar back from now to today's midnight, then to yesterday's
 * midnight, then to January 1, and format by the first boundary the input lies after.
 * getChatTimeStr adds the clock time to the coarser labels.
 */
package cn.cyletra.card.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private TimeUtil() {
    }

    public static String getTimeStr(long timeStamp) {
        // A zero timestamp gives an empty string instead of a formatted epoch date.
        if (timeStamp == 0) {
            return "";
        }
        Calendar inputTime = Calendar.getInstance();
        // Input is in seconds; for example, 86400 becomes 86,400,000 ms.
        inputTime.setTimeInMillis(timeStamp * 1000);
        Date currenTimeZone = inputTime.getTime();
        Calendar calendar = Calendar.getInstance();
        // A time later than now gets the full year-month-day form.
        if (calendar.before(inputTime)) {
            // Formats in the device's default time zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            return sdf.format(currenTimeZone);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // before() is strict, so a time exactly at today's 00:00:00.000 fails this test and is
        // labelled as yesterday.
        if (calendar.before(inputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(currenTimeZone);
        }
        calendar.add(Calendar.DATE, -1);
        if (calendar.before(inputTime)) {
            return "昨天";
        }
        // Moves to January 1 of yesterday's year; on January 1 that is the previous year, so dates
        // from the previous year still get the short month-day form.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, 0);
        if (calendar.before(inputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
            return sdf.format(currenTimeZone);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            return sdf.format(currenTimeZone);
        }
    }

    public static String getChatTimeStr(long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        Calendar inputTime = Calendar.getInstance();
        inputTime.setTimeInMillis(timeStamp * 1000);
        Date currenTimeZone = inputTime.getTime();
        Calendar calendar = Calendar.getInstance();
        if (calendar.before(inputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            return sdf.format(currenTimeZone);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.before(inputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(currenTimeZone);
        }
        calendar.add(Calendar.DATE, -1);
        // Same boundaries as getTimeStr, but the yesterday label also carries HH:mm.
        if (calendar.before(inputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return "昨天 " + sdf.format(currenTimeZone);
        }
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, 0);
        if (calendar.before(inputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
            return sdf.format(currenTimeZone);
        } else {
            // Anything at or before that January 1 midnight, or later than now, gets the full date
            // plus time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            return sdf.format(currenTimeZone);
        }
    }

}
