package com.galvedex.news.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Publish times for the news feed.
 */
public class DateUtils {

    /**
     * Epoch milliseconds as shown in the feed: "刚刚" under a minute, "N分钟前" under an hour,
     * "N小时前" under a day, "N天前" under a week, else the date as yyyy-MM-dd.
     */
    public static String translateDate(Long timeMillis) {
        long diff = System.currentTimeMillis() - timeMillis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        }
        if (diff < hour) {
            return diff / minute + "分钟前";
        }
        if (diff < day) {
            return diff / hour + "小时前";
        }
        if (diff < 7 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }
}
