/*
 * Checks StringUtils.dateConvertFriendly on second timestamps at fixed offsets from now, through
 * both its long and String overloads, including a fixed past date and null.
 */
package com.app.shuyun.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void friendlyDates() {
        // Offsets sit inside a bucket: 150 s is 2.5 minutes and must show 2分钟前, and 3 h 5 s must
        // show 3小时前, so the value is cut down rather than rounded.
        long now = StringUtils.getSecondTimestamp();
        assertEquals("刚刚", StringUtils.dateConvertFriendly(now - 30));
        assertEquals("2分钟前", StringUtils.dateConvertFriendly(now - 150));
        assertEquals("3小时前", StringUtils.dateConvertFriendly(now - 3 * 3600 - 5));
        assertEquals("4天前", StringUtils.dateConvertFriendly(String.valueOf(now - 4 * 86400)));
        assertEquals("2020-01-02", StringUtils.dateConvertFriendly(1577966400L)); // noon UTC: that day from UTC-11 to UTC+11
        assertEquals("", StringUtils.dateConvertFriendly((String) null));
    }
}
