/*
 * Static helpers for integer parsing, blank checks, string comparison, date formatting and
 * relative-time labels. isEmpty treats whitespace-only strings as blank, and the equals helpers
 * build on it, so any two blank inputs compare equal. getInterval picks its label by comparing the
 * given date with the current clock: first by calendar day, then by elapsed time.
 */
package com.galvedex.news.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * Milliseconds in one day, 86,400,000, which still fits in int before it is widened to long.
     */
    private static long dayMillisecond = 1000 * 24 * 60 * 60;

    /**
     * Any parse failure, including null or text like "12a", returns defValue; toInt("12a", 5)
     * gives 5.
     */
    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * Null gives 0 without calling toString; any other object is parsed from its toString form,
     * with 0 as the fallback.
     */
    public static int toInt(Object obj) {
        return obj == null ? 0 : toInt(obj.toString(), 0);
    }

    /**
     * 空值判断
     * <p>
     * 1、null值判断 2、trim后的值为""判断，解决传入的字符串全是空格的问题
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 字符串判断是否相等
     * <p>
     * 返回true，两个字符串都为空
     * <p>
     * 返回false，有一个为空，或者两个的值不一样
     * <p>
     * 返回true，两个字符串的值一样（ignoreCase为true时忽略大小写）
     */
    private static boolean equals(String strA, String strB,
                                  boolean ignoreCase) {
        boolean result = false;
        // Blank means null or whitespace-only, per isEmpty, so equals(null, "  ") is true while
        // equals("a", null) is false.
        if (isEmpty(strA) && isEmpty(strB)) {
            result = true;
        } else if (isEmpty(strA) && !isEmpty(strB)) {
            result = false;
        } else if (!isEmpty(strA) && isEmpty(strB)) {
            result = false;
        } else {
            // Case-insensitive mode lowercases both sides with the default locale before
            // comparing.
            result = ignoreCase ? strA.toLowerCase().equals(
                    strB.toLowerCase()) : strA.equals(strB);
        }
        return result;
    }

    /**
     * 区分大小写判断equals
     */
    public static boolean equals(String s1, String s2) {
        return equals(s1, s2, false);
    }

    /**
     * 忽略大小写判断equals
     */
    public static boolean equalsIgnoreCase(String s1, String s2) {
        return equals(s1, s2, true);
    }

    public static String getFormatTime(Date date, String format) {
        // Formats with Locale.CHINA; the pattern string is used as given.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Date to String(多少分钟之前)
     */
    public static String getInterval(Date createAt) {
        String interval = null;
        Calendar systemDate = Calendar.getInstance();
        systemDate.setTime(new Date());
        Calendar create = Calendar.getInstance();
        create.setTime(createAt);
        // The same day is decided by the year, month and day-of-month fields, not by a 24-hour
        // window.
        if ((systemDate.get(Calendar.YEAR) == create.get(Calendar.YEAR))
                && (systemDate.get(Calendar.MONTH) == create.get(Calendar.MONTH))
                && (systemDate.get(Calendar.DAY_OF_MONTH) == create.get(Calendar.DAY_OF_MONTH))) {//日期相等，不隔天
            // Whole elapsed seconds; a future time on the same day is clamped to 0 so it takes the
            // zero-seconds label.
            long nowTime = (new Date().getTime() - createAt.getTime()) / 1000;
            if (nowTime <= 0) {
                nowTime = 0;
            }
            if (nowTime == 0) {
                interval = "\u9352\u6c2c\u57b0";
            } else if (nowTime < 30) {
                interval = nowTime + "\u7ec9\u638d\u4e92\u9353\ufffd";
            } else if (nowTime >= 30 && nowTime < 60) {
                interval = "\u9357\u5a42\u578e\u95bd\u71b7\u58a0";
            } else if (nowTime >= 60 && nowTime < 3600) {
                // Example: 150 seconds gives 150 / 60 = 2 minutes.
                long minutes = nowTime / 60;
                interval = minutes + "\u9352\u55db\u6313\u9353\ufffd";
            } else if (nowTime >= 3600 && nowTime < 86400) {
                // Example: 5000 seconds gives 5000 / 3600 = 1 hour, truncated.
                long hours = nowTime / 60 / 60;
                interval = hours + "\u704f\u5fd4\u6902\u9353\ufffd";
            }
        } else {//隔天
            // Different days are measured in milliseconds: under seven days the label depends on
            // whole elapsed days, otherwise on the calendar year.
            long nowTime = (new Date().getTime() - createAt.getTime());
            if (nowTime < 7 * dayMillisecond) {//7天内
                // Integer division truncates, so a post from 30 hours ago gives days 1, and its
                // label carries the HH:mm time.
                long days = nowTime / dayMillisecond;
                if (days == 1 || days == 0) {
                    interval = "\u93c4\u3125\u3049 " + new SimpleDateFormat("HH:mm").format(createAt);
                } else if (days == 2) {
                    interval = "\u9353\u5d85\u3049";
                } else if (days < 7) {
                    // Example: 4.5 days elapsed gives days 4, followed by the suffix.
                    interval = days + "\u6fb6\u2541\u58a0";
                } else if (days == 0) {
                    interval = "\u93c4\u3125\u3049";
                }
            } else {
                String createYear = new SimpleDateFormat("yyyy").format(createAt);
                String now = new SimpleDateFormat("yyyy").format(new Date());
                // Within the current year the year is left out of the label.
                if (createYear.substring(0, 4).equals(now)) {
                    interval = new SimpleDateFormat("MM-dd HH:mm").format(createAt);
                } else {
                    interval = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(createAt);
                }
            }
        }
        return interval;
    }

    /**
     * Only the length is checked, so any 11-character string passes.
     */
    public static boolean validatePhone(String phone) {
        if (phone.length() == 11) {
            return true;
        } else {
            return false;
        }
    }
}
