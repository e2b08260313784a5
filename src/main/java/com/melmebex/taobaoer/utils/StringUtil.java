package com.melmebex.taobaoer.utils;

import java.text.DecimalFormat;

public class StringUtil {

    /**
     * text cut to max characters, ending in "..." when it was cut.
     */
    public static String subStr(String text, int max) {
        return text.length() <= max ? text : text.substring(0, max) + "...";
    }

    /**
     * A price with no trailing zeros: 29.00 gives 29, 19.90 gives 19.9.
     */
    public static String floatStr(float price) {
        return new DecimalFormat("0.##").format(price);
    }
}
