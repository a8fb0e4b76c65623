/*
 * Turns a Unix timestamp string into short Chinese display labels measured against today's local
 * midnight. getTime and getDetailTime share one shape. They take the gap from midnight back to the
 * timestamp and pick one of four labels: yesterday, a time of day for today or later, a weekday
 * for gaps between one and six days, or a full date beyond that. getDetailTime reads only
 * milliseconds and adds seconds to every label except the time of day. The 12/24-hour choice reads
 * the system setting through the application context, so that context must be set before these
 * calls. getYearTime gives only the year and month.
 */
package cn.ixmevan.kf.util;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.format.DateFormat;

import cn.ixmevan.kf.activity.GlobalApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTool {
    /**
     * Non-numeric input throws NumberFormatException. Any length other than 10 counts as
     * milliseconds, so 1699950000123 becomes 1699950000 seconds.
     */
    public static String getTime(String time) {

        String format = "";
        long timestamp = 0;

        // a 10-digit value is in seconds, otherwise in milliseconds
        if (time.length() == 10) {
            timestamp = Long.parseLong(time);
        } else {
            timestamp = Long.parseLong(time) / 1000;
        }
        // Only hour, minute and second are cleared, so once divided by 1000 this gives today's
        // local midnight to the second.
        Date date = new Date();
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        // With midnight at 1700000000 and a timestamp of 1699950000, the gap is 50000, under
        // 86400, so the label is 昨天. A negative gap means the timestamp is on or after midnight.
        if (date.getTime() / 1000 - timestamp < (24 * 60 * 60) && (date.getTime() / 1000 - timestamp) > 0) {
            format = "昨天";
        } else if ((date.getTime() / 1000 - timestamp) < 0) {
            ContentResolver resolver = GlobalApplication.getContext().getContentResolver();
            String strTimeFormat = null;
            try {
                // The setting can be null when never set; null follows the device preference,
                // and anything else but "24" takes the 12-hour form below.
                strTimeFormat = Settings.System.getString(resolver,
                        Settings.System.TIME_12_24);
            } catch (Exception e) {
                if (DateFormat.is24HourFormat(GlobalApplication.getContext())) {
                    strTimeFormat = "24";
                } else {
                    strTimeFormat = "12";
                }
            }
            // A stored value other than "24" gives the 12-hour form; only a missing setting falls
            // back to is24HourFormat.
            if (strTimeFormat != null ? strTimeFormat.equals("24") : DateFormat.is24HourFormat(GlobalApplication.getContext())) {
                format = new SimpleDateFormat("HH:mm").format(timestamp * 1000);
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timestamp * 1000);
                // AM/PM is read in the default time zone, the same zone that SimpleDateFormat
                // formats in.
                if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                    format = "上午" + new SimpleDateFormat("hh:mm").format(timestamp * 1000);
                } else {
                    format = "下午" + new SimpleDateFormat("hh:mm").format(timestamp * 1000);
                }
            }
        } else {
            // A gap of exactly 0, one day or six days matches no branch and returns the empty
            // string.
            if ((date.getTime() / 1000 - timestamp) > (24 * 60 * 60 * 6L)) {
                format = new SimpleDateFormat("yyyy/MM/dd").format(timestamp * 1000);
            } else if ((date.getTime() / 1000 - timestamp) < (24 * 60 * 60 * 6L) && (date.getTime() / 1000 - timestamp) > (24 * 60 * 60L)) {
                // EEEE gives the full weekday name in the default locale.
                format = new SimpleDateFormat("EEEE").format(timestamp * 1000);
            }
        }

        return format;
    }

    /**
     * Unlike getTime, the string is always parsed as milliseconds, and every comparison below is
     * in milliseconds.
     */
    public static String getDetailTime(String time) {

        String format = "";
        long timestamp = 0;

        timestamp = Long.parseLong(time);
        Date date = new Date();
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        if (date.getTime() - timestamp < (24 * 60 * 60 * 1000) && (date.getTime() - timestamp) > 0) {
            format = "昨天" + new SimpleDateFormat("HH:mm:ss").format(timestamp);
        } else if ((date.getTime() - timestamp) < 0) {
            ContentResolver resolver = GlobalApplication.getContext().getContentResolver();
            String strTimeFormat = null;
            try {
                strTimeFormat = Settings.System.getString(resolver,
                        Settings.System.TIME_12_24);
            } catch (Exception e) {
                if (DateFormat.is24HourFormat(GlobalApplication.getContext())) {
                    strTimeFormat = "24";
                } else {
                    strTimeFormat = "12";
                }
            }
            if (strTimeFormat != null ? strTimeFormat.equals("24") : DateFormat.is24HourFormat(GlobalApplication.getContext())) {
                format = new SimpleDateFormat("HH:mm").format(timestamp);
            } else {
                Calendar cal = Calendar.getInstance();
                // Long.valueOf(time) parses the same value already held in timestamp.
                cal.setTimeInMillis(Long.valueOf(time));
                if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                    format = "上午" + new SimpleDateFormat("hh:mm").format(timestamp);
                } else {
                    format = "下午" + new SimpleDateFormat("hh:mm").format(timestamp);
                }
            }
        } else {
            // The boundaries match getTime but are scaled to milliseconds, and exact boundary gaps
            // again return the empty string.
            if ((date.getTime() - timestamp) > (24 * 60 * 60 * 6 * 1000L)) {
                format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(timestamp);
            } else if ((date.getTime() - timestamp) < (24 * 60 * 60 * 6 * 1000L) && (date.getTime() - timestamp) > (24 * 60 * 60 * 1000L)) {
                format = new SimpleDateFormat("EEEE HH:mm:ss").format(timestamp);
            }
        }

        return format;
    }

    public static String getYearTime(String time) {

        long timestamp = 0;

        if (time.length() == 10) {
            timestamp = Long.parseLong(time);
        } else {
            timestamp = Long.parseLong(time) / 1000;
        }
        // Only the year and month are shown, with 年 and 月 suffixes, so the
        // seconds-versus-milliseconds choice only needs to land in the right month.
        return new SimpleDateFormat("yyyy年MM月").format(timestamp * 1000);
    }


}
