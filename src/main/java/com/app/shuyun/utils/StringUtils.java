/*
 * Formats second-based timestamps as dates or relative phrases by comparing them with the current
 * time in seconds.
 */
package com.app.shuyun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串与时间工具。服务器和书架上的时间都是秒级时间戳。
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    //秒级时间戳按格式转成日期，如 yyyy-MM-dd HH:mm
    public static String dateConvert(long second, String pattern) {
        // Seconds are multiplied by 1000 because Date takes milliseconds; the device's default
        // time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(second * 1000));
    }

    //友好时间：一分钟内“刚刚”，一小时内“x分钟前”，一天内“x小时前”，30天内“x天前”，更早显示日期
    public static String dateConvertFriendly(long second) {
        // Each band uses whole-number division: 7200 seconds gives 2小时前 and 5400 seconds gives
        // 1小时前. A future timestamp gives a negative diff and shows 刚刚.
        long diff = getSecondTimestamp() - second;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        } else if (diff < 30 * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        return dateConvert(second, "yyyy-MM-dd");
    }

    //秒级时间戳的文本，空值返回""
    public static String dateConvertFriendly(String second) {
        if (isEmpty(second)) {
            return "";
        }
        // Long.parseLong throws NumberFormatException on text that is not a whole number.
        return dateConvertFriendly(Long.parseLong(second));
    }

    //当前秒级时间戳
    public static long getSecondTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    //点击时间，秒级时间戳
    public static long getSecondTimes() {
        return getSecondTimestamp();
    }

    //当前毫秒时间戳
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
