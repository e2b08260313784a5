/*
 * Plain JUnit checks of the text helpers: cutting only past the limit, dropping trailing zeros
 * from prices, and the countdown text.
 */
package com.melmebex.taobaoer.utils;

import static org.junit.Assert.assertEquals;

import com.melmebex.taobaoer.ui.adapter.GoodsListAdpter;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void namesAreCutOnlyPastTheLimit() {
        assertEquals("连衣裙", StringUtil.subStr("连衣裙", 3));
        assertEquals("连衣...", StringUtil.subStr("连衣裙", 2));
    }

    @Test
    public void pricesDropTrailingZeros() {
        assertEquals("29", StringUtil.floatStr(29.00f));
        assertEquals("19.9", StringUtil.floatStr(19.90f));
        assertEquals("9.99", StringUtil.floatStr(9.99f));
    }

    @Test
    public void countdownSplitsDaysHoursMinutesSeconds() {
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one of each unit.
        assertEquals("1天1小时1分 1秒", GoodsListAdpter.formatDuring(90061000L));
    }
}
